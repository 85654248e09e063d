/*
 * Moves focus to the first child of MainActivity's category list (mode 0) or content list (any
 * other mode), and is posted after a list refresh so it runs once the click handler has returned.
 * An empty container has no child at index 0, so nothing happens; a list field that was never set
 * throws an uninitialized-property exception instead.
 */
package app.iptv;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;

public final class FocusFirstChildRunnable implements Runnable {
    public final MainActivity activity;
    /**
     * Chooses the container that gets focus; only 0 selects catList.
     */
    public final int mode;

    public FocusFirstChildRunnable(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = MainActivity.classInit;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ViewGroup viewGroup = mainActivity.catList;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("catList");
                    throw null;
                } else {
                    View childAt = viewGroup.getChildAt(0);
                    if (childAt != null) {
                        childAt.requestFocus();
                        return;
                    }
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ViewGroup viewGroup2 = mainActivity.content;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                } else {
                    View childAt2 = viewGroup2.getChildAt(0);
                    if (childAt2 != null) {
                        childAt2.requestFocus();
                        return;
                    }
                    return;
                }
        }
    }
}
