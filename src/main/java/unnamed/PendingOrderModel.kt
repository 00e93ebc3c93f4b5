/*
 * Groups a pending order with its instrument and an observable stream of quote values.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.Observable

data class PendingOrderModel(
    val order: Order,
    val instrument: Instrument,
    val quote: Observable<Double>,
)
