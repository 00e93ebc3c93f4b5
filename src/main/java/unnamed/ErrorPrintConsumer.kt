/*
 * An error consumer that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorPrintConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
