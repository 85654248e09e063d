/*
 * Opens the options for one source when the menu key is pressed on its view in SourcesActivity. It
 * consumes only that key-down event and returns false for every other event, so normal handling
 * continues.
 */
package app.iptv;

import android.view.KeyEvent;
import android.view.View;

import org.zendeto.tv.SourcesActivity;

public final class SourceKeyListener implements View.OnKeyListener {
    public final SourcesActivity activity;
    public final Source source;

    public SourceKeyListener(SourcesActivity sourcesActivity, Source source) {
        this.activity = sourcesActivity;
        this.source = source;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 82 is the menu key, action 0 is key down
        if (keyCode != 82 || event.getAction() != 0) {
            return false;
        }
        this.activity.showSourceOptions(this.source);
        return true;
    }
}
