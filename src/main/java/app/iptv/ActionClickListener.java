/*
 * Handles three kinds of taps chosen by mode: 0 is a sidebar NavSection in MainActivity, 1 is a
 * category key in MainActivity, and any other value makes a Source active from SourcesActivity.
 * owner and argument are untyped and cast per mode, so each creator must pass them in the order
 * its mode expects; in the source mode the Source is the owner and the activity is the argument.
 * The MainActivity paths change filter fields, call refreshList, and then post a
 * FocusFirstChildRunnable so focus lands on the rebuilt list.
 */
package app.iptv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;
import org.zendeto.tv.SourcesActivity;

/**
 * Clics de la barra lateral, de las categorías y de la lista de fuentes.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object argument;

    public ActionClickListener(Object obj, Object obj2, int i) {
        this.mode = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.argument;
        Object obj2 = this.owner;
        switch (this.mode) {
            case 0:
                int i = MainActivity.classInit;
                MainActivity mainActivity = (MainActivity) obj2;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                NavSection navSection = (NavSection) obj;
                Intrinsics.checkNotNullParameter(navSection, "$s");
                // Ordinals follow NavSection's declaration order: 6 is SOURCES and 7 is SETTINGS,
                // so those two open other screens instead of switching the list.
                int ordinal = navSection.ordinal();
                if (ordinal == 6) {
                    mainActivity.startActivity(new Intent(mainActivity, SourcesActivity.class));
                    return;
                } else if (ordinal != 7) {
                    // Switching section resets the category and clears both the query and the
                    // search field, so a filter from the previous section doesn't carry over.
                    mainActivity.section = navSection;
                    mainActivity.selectedCategory = "*";
                    mainActivity.searchQuery = "";
                    TextView textView = mainActivity.searchField;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("search");
                        throw null;
                    }
                    textView.setText("");
                    mainActivity.refreshList();
                    View viewGroup = mainActivity.catList;
                    if (viewGroup != null) {
                        // Posting queues the focus request on the view's message queue, so it runs
                        // after this handler returns rather than in the middle of the refresh.
                        viewGroup.post(new FocusFirstChildRunnable(mainActivity, 0));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("catList");
                        throw null;
                    }
                } else {
                    mainActivity.showSettings();
                    return;
                }
            case 1:
                MainActivity mainActivity2 = (MainActivity) obj2;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "$k");
                // The new category key replaces the current one, but unlike a section change the
                // search query is kept.
                mainActivity2.selectedCategory = str;
                mainActivity2.refreshList();
                View viewGroup2 = mainActivity2.content;
                if (viewGroup2 != null) {
                    viewGroup2.post(new FocusFirstChildRunnable(mainActivity2, 1));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
            default:
                int i2 = SourcesActivity.STABILITY;
                Source source = (Source) obj2;
                Intrinsics.checkNotNullParameter(source, "$s");
                SourcesActivity sourcesActivity = (SourcesActivity) obj;
                Intrinsics.checkNotNullParameter(sourcesActivity, "this$0");
                SourceManager.getStore().setCurrentSourceId(source.sourceId);
                Toast.makeText(sourcesActivity, "Fuente activa: " + source.name, Toast.LENGTH_LONG).show();
                // -1 is Activity.RESULT_OK, which tells the screen that launched SourcesActivity
                // that a source was chosen before this one closes.
                sourcesActivity.setResult(-1);
                sourcesActivity.finish();
                return;
        }
    }
}
