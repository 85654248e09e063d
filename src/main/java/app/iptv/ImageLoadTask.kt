/*
 * A Runnable that downloads an image, decodes it downsampled towards the requested width in
 * RGB_565, and posts the bitmap to the main handler as an ImageUpdateTask. Any exception leaves
 * the bitmap null.
 */
package app.iptv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.ui.ImageUpdateTask
import java.net.HttpURLConnection
import java.net.URL

// ---------- Logos ----------

class ImageLoadTask(val reqWidth: Int, val onFail: () -> Unit, val target: ImageView, val url: String) : Runnable {
    override fun run() {
        val bmp = try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 8_000; conn.readTimeout = 10_000
            conn.setRequestProperty("User-Agent", "TvPlayer/0.1 (Android)")
            conn.inputStream.use { input ->
                val bytes = input.readBytes()
                // This first pass only reads the image dimensions, without allocating pixels.
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
                var sample = 1
                // The sample size doubles while the halved image still meets reqWidth in width and
                // half of reqWidth in height. For example, an 800x600 image with reqWidth 200 ends
                // at sample 4, giving 200x150.
                while (opts.outWidth / (sample * 2) >= reqWidth &&
                       opts.outHeight / (sample * 2) >= reqWidth / 2) sample *= 2
                val final = BitmapFactory.Options().apply {
                    inSampleSize = sample; inPreferredConfig = Bitmap.Config.RGB_565
                }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, final)
            }
        } catch (e: Exception) {
            null
        }
        ImageLoader.mainHandler.post(ImageUpdateTask(bmp, url, target, onFail, 1))
    }
}
