package upstream;

import org.zendeto.tv.PlayerActivity;

/**
 * Posted by PlayerActivity.onCreate: refreshes the progress bar and the time in the info strip
 * every second for as long as the activity lives (onDestroy removes it with every other task).
 */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public ActionRunnable(int mode, PlayerActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateProgress();
        activity.getHandler().postDelayed(this, 1000);
    }
}
