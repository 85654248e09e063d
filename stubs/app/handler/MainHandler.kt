// Packed name of kotlinx-coroutines-android's main-thread dispatcher: it posts each block to the
// Handler that MainHandlers builds on the main looper.
package app.handler

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class MainHandler(private val handler: Handler) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
