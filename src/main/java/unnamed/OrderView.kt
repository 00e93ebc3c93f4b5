package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.market.PriceBounds
import com.miralio.android.pa.terminal.data.order.Order

/**
 * The order placement panel as OrderPlacementPresenter drives it (ControlOrderFragment): the selected
 * instrument, live and pending prices with their bounds, margin and spread, the confirm step and the
 * risk and no-money warnings.
 */
interface OrderView : ErrorView {

    fun bindInstrument(instrument: Instrument)

    fun showMaxVolumeError(maxVolume: Int)

    fun showError(throwable: Throwable)

    fun showPrices(buyPrice: Double, sellPrice: Double)

    fun showPendingPrice(price: Double)

    /**
     * The stop-loss / take-profit bounds for the chosen order type.
     */
    fun showBounds(bounds: PriceBounds, orderType: Order.Type)

    /**
     * The allowed ranges around the entered pending price.
     */
    fun showPendingBounds(price: Double, bounds: PriceBounds)

    fun hideConfirmStep()

    fun dismissRiskDialog()

    fun showConfirm(instrument: Instrument, type: Order.Type, volume: Double, price: Double?)

    fun showNoMoneyDialog(amount: Double)

    fun disable()

    fun resetFields()

    fun showMargin(margin: Double, currency: String)

    fun showSpread(spread: String)

    fun hideSpread()

    fun resetPendingUi()

    fun showRiskWarning()
}
