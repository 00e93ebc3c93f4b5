/*
 * Bundles an order with its floating-value stream and an optional instrument. By default,
 * Observable.create with an empty body never emits or completes.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.Observable

data class RxOrder(
    val order: Order,
    val floating: Observable<Double> = Observable.create { },
    val instrument: Instrument? = null
)
