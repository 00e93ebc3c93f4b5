package unnamed

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import javax.inject.Inject

/**
 * Sets the stop loss and take profit of the order given to OrderSettingsDialog (OrderModule3
 * provides it from the dialog's arguments).
 */
class OrderSettingsPresenter @Inject constructor(
    private val order: Order,
    private val instrumentProvider: InstrumentProvider,
    private val orderProvider: OrderProvider
) : BasePresenter<OrderSettingsView>() {

    override fun attachView(view: OrderSettingsView) {
        super.attachView(view)
        instrumentProvider.getInstrument(order.symbol)
            .applySchedulers()
            .subscribe({ this.view?.showOrder(it, order) }, { lifecycle.error(it) })
            .attachToLifecycle(this)
    }

    /**
     * An empty field is sent as 0.0 (none set); the order keeps its price. The dialog closes once
     * the server accepts the change.
     */
    fun applySltp(stopLoss: Double?, takeProfit: Double?) {
        orderProvider.modifyOrder(order.ticket, order.price, stopLoss ?: 0.0, takeProfit ?: 0.0)
            .applySchedulers()
            .subscribe({ view?.finish() }, {
                view?.showError(it)
                lifecycle.error(it)
            })
            .attachToLifecycle(this)
    }
}
