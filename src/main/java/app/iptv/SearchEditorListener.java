/*
 * On any editor action, copies the field's text into MainActivity.searchQuery and rebuilds the
 * list; the action id and key event are ignored.
 */
package app.iptv;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = MainActivity.classInit;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.searchQuery = textView.getText().toString();
        activity.refreshList();
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
