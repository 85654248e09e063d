// Stand-in for the media engine's utilities (media3 is not served).
package util

import android.os.Build

object Util {
    @JvmStatic val sdkInt = Build.VERSION.SDK_INT
    @JvmStatic val deviceInfo = "${Build.DEVICE}, ${Build.MODEL}, ${Build.MANUFACTURER}, $sdkInt"

    /** Milliseconds to microseconds; the unset time (-9223372036854775807) stays unset. */
    @JvmStatic fun msToUs(timeMs: Long) = if (timeMs == -9223372036854775807L) timeMs else timeMs * 1000
}
