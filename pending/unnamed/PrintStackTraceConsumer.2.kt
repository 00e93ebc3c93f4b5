package unnamed

import io.reactivex.functions.Consumer

/**
 * Error handler that only prints the stack trace and does nothing else.
 */
object PrintStackTraceConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}
