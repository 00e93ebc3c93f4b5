/*
 * Shows the source account, destination account and amount of a transfer for the user to confirm.
 * The presenter is attached in onViewCreated and fills the screen through populate; the confirm
 * button calls presenter.confirm, and showLoading and hideLoading switch the button between its
 * progress and normal states.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R

import javax.inject.Inject

class TransferConfirmationFragment : BaseFragment2(), TransferConfirmationView {

    @Inject lateinit var presenter: TransferConfirmationPresenter
    @Inject lateinit var navigator: Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transfer_confirmation, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true)
        presenter.attachView(this)

        requireView().findViewById<ProgressButton>(R.id.confirmButton).setOnClickListener {
            presenter.confirm()
        }
    }

    override fun onResume() {
        super.onResume()

        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.transfer_confirmation_view_title)
    }

    /**
     * Each account row shows its balance in that account's own currency, while the amount uses the
     * invoice's currencyToGet, which may differ from both accounts.
     */
    override fun populate(model: TransferModel) {
        requireView().findViewById<TextView>(R.id.fromAccountNumberView).text = model.srcAccount.number
        requireView().findViewById<TextView>(R.id.fromAccountAmountView).text = model.srcAccount.balance.toMoneyFormatWithCurrency(model.srcAccount.currency)
        requireView().findViewById<TextView>(R.id.toAccountNumberView).text = model.destAccount.number
        requireView().findViewById<TextView>(R.id.toAccountAmountView).text = model.destAccount.balance.toMoneyFormatWithCurrency(model.destAccount.currency)
        requireView().findViewById<TextView>(R.id.amountView).text = model.invoice.amountToGet.toMoneyFormatWithCurrency(model.invoice.currencyToGet)
    }

    override fun showLoading() {
        // The button stays in PROGRESS until hideLoading sets it back to NORMAL.
        requireView().findViewById<ProgressButton>(R.id.confirmButton).state = ProgressButton.State.PROGRESS
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressButton>(R.id.confirmButton).state = ProgressButton.State.NORMAL
    }
}
