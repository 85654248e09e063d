package app.data;

import android.widget.Toast;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.zendeto.tv.SourcesActivity;

/**
 * Posted to the main thread by the web wizard once it has added sources: refreshes the list and
 * says what was added. The int is the default-argument mask of its Kotlin form.
 */
public final class AddSourcesTask implements Runnable {
    public final SourcesActivity activity;
    public final List<String> added;

    public AddSourcesTask(SourcesActivity activity, List<String> added, int mask) {
        this.activity = activity;
        this.added = added;
    }

    @Override
    public final void run() {
        activity.refreshList();
        Toast.makeText(activity, "Añadido desde el navegador: " + CollectionsKt.joinToString(added, ", ", "", "", -1, "...", null), Toast.LENGTH_LONG).show();
    }
}
