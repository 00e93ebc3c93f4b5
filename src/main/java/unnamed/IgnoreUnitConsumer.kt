/*
 * Discards Unit results, for subscriptions where only completion or errors matter.
 */
package unnamed

import io.reactivex.functions.Consumer

object IgnoreUnitConsumer : Consumer<Unit> {
    override fun accept(unit: Unit) = Unit
}
