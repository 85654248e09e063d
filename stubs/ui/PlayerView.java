package ui;

import android.content.Context;
import android.widget.FrameLayout;

import playback.PlayerController;

/**
 * Stand-in for the media engine's video view (media3 is not served). It draws no video: it shows
 * its shutter colour and keeps the player and the resize mode that it is given.
 */
public final class PlayerView extends FrameLayout {
    public PlayerController player;
    public int resizeMode;

    public PlayerView(Context context) {
        super(context);
    }

    public void setUseController(boolean useController) {
    }

    public void setShutterBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
