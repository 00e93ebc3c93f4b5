/*
 * Shared, stateless Rx Consumer of Throwable, passed as the error callback when subscribing.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
    }
}
