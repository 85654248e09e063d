// Stand-in for the media engine's assertions and log (media3 is not served).
package util

import android.util.Log

object Debug {
    @JvmStatic fun checkState(expression: Boolean) = check(expression)

    @JvmStatic fun <T> checkNotNull(value: T?): T = value!!

    @JvmStatic fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }
}
