package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

import app.iptv.ImageLoader;

/**
 * Runs on the main thread after ImageLoadTask. A bitmap goes into the cache, and onto the view
 * if the view still shows its url. A failure remembers the url, so that ImageLoader.load answers
 * it with the fallback at once, and shows the fallback (the initials badge) on that view.
 */
public final class ImageUpdateTask implements Runnable {
    public final Bitmap bitmap;
    public final String url;
    public final ImageView view;
    public final Function0 onFail;
    public final int mode;

    public ImageUpdateTask(Bitmap bitmap, String url, ImageView view, Function0 onFail, int mode) {
        this.bitmap = bitmap;
        this.url = url;
        this.view = view;
        this.onFail = onFail;
        this.mode = mode;
    }

    @Override
    public final void run() {
        boolean shown = url.equals(view.getTag());
        if (bitmap != null) {
            ImageLoader.cache.put(url, bitmap);
            if (shown) view.setImageBitmap(bitmap);
        } else {
            ImageLoader.inFlight.add(url);
            if (shown) onFail.invoke();
        }
    }
}
