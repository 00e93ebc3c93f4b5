/*
 * An error consumer that prints the throwable's stack trace and does nothing else.
 */
package unnamed

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
