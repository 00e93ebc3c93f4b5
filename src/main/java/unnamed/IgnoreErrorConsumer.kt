/*
 * An error consumer that swallows every throwable and does nothing with it.
 */
package unnamed

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(it: Throwable) {
    }
}
