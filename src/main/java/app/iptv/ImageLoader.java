/*
 * Shows a remote image in an ImageView. A memory cache hit is shown at once, and a miss is queued
 * on a fixed pool of four threads. URLs that are empty, not http or already loading go straight to
 * the fallback. The cache, the in-flight set and the main-thread handler are static state shared
 * by every call.
 */
package app.iptv;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/** Carga asíncrona de logos/miniaturas con caché en memoria (LRU) y un pool acotado. */
public abstract class ImageLoader {
    public static final BitmapCache cache;

    public static final HashSet inFlight;

    public static final ExecutorService executor;

    public static final Handler mainHandler;

    static {
        // La caché ocupa como mucho un octavo de la memoria máxima del proceso
        int maxBytes = (int) (Runtime.getRuntime().maxMemory() / 8);
        // With a 256 MiB heap limit, the cache holds up to 32 MiB of bitmap bytes.
        cache = new BitmapCache(maxBytes);
        inFlight = new HashSet<>();
        executor = Executors.newFixedThreadPool(4);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void load(int maxWidth, Function0 fallback, ImageView view, String url) {
        // Tagging and clearing the view first means a reused view never keeps showing an earlier
        // image while this one loads.
        view.setTag(url);
        view.setImageDrawable(null);

        if (url == null || url.length() == 0 || !StringsKt.startsWith(url, "http", false) || inFlight.contains(url)) {
            fallback.invoke();
            return;
        }
        Bitmap cached = (Bitmap) cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        ImageLoadTask task = new ImageLoadTask(maxWidth, fallback, view, url);
        executor.execute(task);
    }
}
