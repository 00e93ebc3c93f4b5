/*
 * Swallows every Throwable passed to it, so a subscription's error ends quietly.
 */
package unnamed

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) = Unit
}
