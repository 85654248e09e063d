/*
 * Handles long presses: modes 0 and 1 open MainActivity's channel menu for a StreamItem, and any
 * other mode opens SourcesActivity's options for a Source. activity and payload are cast per mode,
 * so the creator must pair the right activity with the right payload type. Every branch returns
 * true, consuming the long press so the regular click listener is not also fired.
 */
package app.iptv;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;
import org.zendeto.tv.SourcesActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final int mode;
    public final Object payload;

    public ItemLongClickListener(Activity activity, Object obj, int i) {
        this.mode = i;
        this.activity = activity;
        this.payload = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Object obj = this.payload;
        Activity activity = this.activity;
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                StreamItem streamItem = (StreamItem) obj;
                Intrinsics.checkNotNullParameter(streamItem, "$it");
                int i = MainActivity.classInit;
                // Modes 0 and 1 run identical code; only the mode value passed at creation
                // differs.
                mainActivity.showChannelMenu(streamItem);
                return true;
            case 1:
                MainActivity mainActivity2 = (MainActivity) activity;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                StreamItem streamItem2 = (StreamItem) obj;
                Intrinsics.checkNotNullParameter(streamItem2, "$it");
                int i2 = MainActivity.classInit;
                mainActivity2.showChannelMenu(streamItem2);
                return true;
            default:
                int i3 = SourcesActivity.STABILITY;
                SourcesActivity sourcesActivity = (SourcesActivity) activity;
                Intrinsics.checkNotNullParameter(sourcesActivity, "this$0");
                Source source = (Source) obj;
                Intrinsics.checkNotNullParameter(source, "$s");
                sourcesActivity.showSourceOptions(source);
                return true;
        }
    }
}
