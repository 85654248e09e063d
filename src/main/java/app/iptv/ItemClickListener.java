/*
 * Opens the tapped StreamItem through MainActivity.openItem, handing over the ItemAdapter's item
 * list together with it. Both mode branches run the same code, so mode has no effect on the
 * result.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;

/**
 * Pulsación sobre un ítem: lo abre junto con la lista de su adaptador.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Declared as any adapter but cast to ItemAdapter on click, so another adapter type throws
     * ClassCastException when the item is tapped.
     */
    public final RecyclerView.Adapter holder;
    public final StreamItem item;
    public final int mode;

    public ItemClickListener(MainActivity mainActivity, StreamItem streamItem, RecyclerView.Adapter rowAdapter, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.item = streamItem;
        this.holder = rowAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                StreamItem streamItem = this.item;
                Intrinsics.checkNotNullParameter(streamItem, "$it");
                ItemAdapter itemAdapter = (ItemAdapter) this.holder;
                Intrinsics.checkNotNullParameter(itemAdapter, "this$1");
                // items is read when the click happens, not when the listener was created, so a
                // list the adapter swapped in meanwhile is the one passed.
                MainActivity.openItem(mainActivity, streamItem, itemAdapter.items);
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                StreamItem streamItem2 = this.item;
                Intrinsics.checkNotNullParameter(streamItem2, "$it");
                ItemAdapter itemAdapter2 = (ItemAdapter) this.holder;
                Intrinsics.checkNotNullParameter(itemAdapter2, "this$1");
                MainActivity.openItem(mainActivity2, streamItem2, itemAdapter2.items);
                return;
        }
    }
}
