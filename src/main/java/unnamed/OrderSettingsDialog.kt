/*
 * A dialog fragment that lets the user edit the stop-loss and take-profit of an order through an
 * injected OrderSettingsPresenter. The presenter is attached in onViewCreated and pushes the order
 * into showOrder, while apply sends both values back. The presenter is destroyed in onDestroyView.
 * Closing happens through finish, from cancel or from the presenter.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R
import dagger.android.support.AndroidSupportInjection
import kotlinx.android.synthetic.main.fragment_settings_account.*
import javax.inject.Inject

class OrderSettingsDialog : ErrorHandlingFragment(), OrderSettingsView {

    @Inject
    lateinit var presenter: OrderSettingsPresenter

    /**
     * Each field is given the instrument's digit count before its value is set. Both fields start
     * from the order price.
     */
    override fun showOrder(instrument: Instrument, order: Order) {
        takeProfitView.setDecimalSize(instrument.digits)
        takeProfitView.value = order.price
        stopLossView.setDecimalSize(instrument.digits)
        stopLossView.value = order.price
    }


    /**
     * This dismisses while allowing state loss, so it does not throw when called after the host
     * has saved its state.
     */
    override fun finish() {
        dismissAllowingStateLoss()
    }

    /**
     * Dagger Android injection has to run before super.onAttach, so that the presenter is set
     * before any lifecycle code uses it.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        setStyle(STYLE_NORMAL, 0);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_account, container, false)
    }

    /**
     * The presenter is destroyed before the views go away, so it does not touch them afterwards.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)


        cancelView.setOnClickListener { finish() }
        // Stop-loss is passed first and take-profit second, in the order applySltp takes them.
        applyView.setOnClickListener {
            presenter.applySltp(stopLossView.value, takeProfitView.value)
        }
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()

    }

    companion object Factory {
        /**
         * The order is stored as a Serializable under "ORDER", so it is kept with the fragment's
         * arguments when the fragment is recreated.
         */
        fun newInstance(order: Order): OrderSettingsDialog {
            return OrderSettingsDialog().apply {
                arguments = Bundle().also { it.putSerializable("ORDER", order) }
            }
        }
    }
}
