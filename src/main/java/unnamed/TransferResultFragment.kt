/*
 * Shows the result of a transfer between two accounts. The injected presenter is attached in
 * onViewCreated and destroyed in onDestroyView, so its lifetime follows the view's. showTransfer,
 * the TransferResultView callback, fills in the account names and amount and picks the title and
 * subtitle from the invoice status.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.trader.watch.R
import javax.inject.Inject

class TransferResultFragment : BaseFragment2(), TransferResultView {
    @Inject
    lateinit var presenter: TransferResultPresenter

    @Inject
    lateinit var navigator: Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transfer_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Attaching after the view exists lets showTransfer use requireView, which throws when no
        // view is present.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView above, so each view creation gets one attach and one destroy.
        presenter.destroy()
    }

    override fun showTransfer(model: TransferModel) {
        val fromAccountView = requireView().findViewById<TextView>(R.id.fromAccountView)
        fromAccountView.text = model.srcAccount.displayName
        val toAccountView = requireView().findViewById<TextView>(R.id.toAccountView)
        toAccountView.text = model.destAccount.displayName
        val transactionAmountView = requireView().findViewById<TextView>(R.id.transactionAmountView)
        // The amount is formatted with the source account's currency.
        transactionAmountView.text =
            model.amount.toMoneyFormatWithCurrency(model.srcAccount.currency)
        // Each branch sets the subtitle visibility itself, so a repeated call cannot leave a
        // rejected subtitle showing under another status; only REJECTED shows it.
        when (model.invoice.status) {
            Invoice.Status.ACCEPTED -> {
                requireView().findViewById<TextView>(R.id.titleView)
                    .setText(R.string.transfer_result_view_label_accepted_title)
                val subtitleView = requireView().findViewById<TextView>(R.id.subtitleView)
                subtitleView.setVisible(visible = false)
            }
            Invoice.Status.REJECTED -> {
                requireView().findViewById<TextView>(R.id.titleView)
                    .setText(R.string.transfer_result_view_label_rejected_title)
                requireView().findViewById<TextView>(R.id.subtitleView)
                    .setText(R.string.transfer_result_view_label_rejected_text)
                requireView().findViewById<TextView>(R.id.subtitleView).setVisible(visible = true)
            }
            else -> {
                // Any status other than ACCEPTED or REJECTED gets the pending title.
                requireView().findViewById<TextView>(R.id.titleView)
                    .setText(R.string.transfer_result_view_label_pending_title)
                requireView().findViewById<TextView>(R.id.subtitleView).setVisible(visible = false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The safe cast and safe call skip the title when the host is not an AppCompatActivity or
        // has no support action bar.
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.setTitle(R.string.transfer_result_view_title)
    }
}
