package unnamed

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Only prints the trace. The stream has already terminated with this error.
        t.printStackTrace()
    }
}
