/*
 * Creates a Handler on the main looper, preferring one that posts asynchronous messages, and keeps
 * it wrapped in wf3 as one shared nullable value. createMainHandler picks the construction path by
 * API level.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainThreadHandlers {
    val mainDispatcher: xf3?

    init {
        // runCatching turns any failure in building or wrapping the handler into a null
        // mainDispatcher instead of an initializer error.
        mainDispatcher = runCatching<xf3> {
            wf3(createMainHandler(Looper.getMainLooper(), true))
        }.getOrNull()
    }

    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        // The async request is honoured only on API 16 and above; otherwise the code drops to the
        // plain Handler at the end.
        if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 28+: use Handler.createAsync
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return createAsync.invoke(null, looper) as Handler
            }

            // Below API 28 the handler comes from the constructor that takes an async flag, looked
            // up by reflection.
            return try {
                val ctor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        java.lang.Boolean.TYPE
                )

                ctor.newInstance(looper, null, true)
            } catch (ex: NoSuchMethodException) {
                // ignore and use a plain handler
                Handler(looper)
            }
        }
        return Handler(looper)
    }
}
