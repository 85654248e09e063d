/*
 * Builds a main-thread coroutine dispatcher on top of an asynchronous Handler, choosing how to
 * create that Handler by API level through reflection. If creation throws, the failure is caught,
 * so the object's initializer does not throw and the handler field ends up null.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlers {
    private val holder = try { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() } catch (t: Throwable) { Result.failure<HandlerDispatcher>(t) }
    private val handler = holder as? HandlerDispatcher

    /**
     * On API 28 and above this invokes the static createAsync factory reflectively. Below that it
     * tries the three-argument constructor with async set to true, and only a missing constructor
     * falls back to a plain Handler; any other reflection error reaches the caller.
     */
    fun createHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                val ctor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                ctor.newInstance(looper, null, true) as Handler
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
