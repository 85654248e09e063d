package app.iptv;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Caché LRU de imágenes cuyo tamaño se mide en bytes. */
public final class BitmapCache extends LruCache {
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap.getByteCount();
    }
}
