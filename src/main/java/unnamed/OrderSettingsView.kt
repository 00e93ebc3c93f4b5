package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order

/**
 * The stop-loss / take-profit dialog of one order (OrderSettingsDialog) as OrderSettingsPresenter
 * drives it.
 */
interface OrderSettingsView : ErrorView {

    fun showOrder(instrument: Instrument, order: Order)

    fun finish()

    fun showError(throwable: Throwable)
}
