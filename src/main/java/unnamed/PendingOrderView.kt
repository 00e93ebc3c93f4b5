package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order

/**
 * A pending order's edit panel as OrderDetailsPresenter2 drives it: the order and its instrument,
 * the live close price, the allowed stop-loss / take-profit and open-price bounds, and the removal.
 */
interface PendingOrderView : ErrorView {

    fun showInstrument(instrument: Instrument, order: Order)

    fun showCurrentPrice(price: Double)

    /**
     * The nearest allowed stop-loss and take-profit levels.
     */
    fun showBounds(stopLoss: Double, takeProfit: Double)

    /**
     * The nearest allowed open price of the pending order.
     */
    fun showPriceBound(price: Double)

    fun showError(throwable: Throwable)

    fun showProgress()

    fun onOrderRemoved()
}
