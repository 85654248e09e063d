package w0;

import android.animation.AnimatorSet;

/** Stand-in for the media engine's control-view layout animator (media3 is not served): `q` shows, `r` hides. */
public final class y_2 {
    public final AnimatorSet q = new AnimatorSet();
    public final AnimatorSet r = new AnimatorSet();

    /** Ends any running animation before the next starts. */
    public void g() {
        q.cancel();
        r.cancel();
    }
}
