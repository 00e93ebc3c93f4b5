/*
 * An integer consumer that drops its value, for subscriptions that only handle errors.
 */
package unnamed

import io.reactivex.functions.Consumer

object NoOpIntegerConsumer : Consumer<Int> {

    override fun accept(t: Int) {}
}
