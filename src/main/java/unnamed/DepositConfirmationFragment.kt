/*
 * Shows a confirmation screen for either a deposit or a withdrawal, chosen by the injected
 * paymentType. onViewCreated sets the header labels, wires the confirm button to
 * presenter.confirmCode and then attaches this view. The presenter then drives the screen through
 * bindModel, showProgress, hideProgress and showError. bindModel rebuilds the account,
 * payment-method and amount sections from scratch, so binding again does not duplicate rows. The
 * presenter is destroyed together with the view in onDestroyView.
 */
package unnamed

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_deposit_confirmation.*
import kotlinx.android.synthetic.main.list_item_confirmation_amount_details.view.*

class DepositConfirmationFragment : BaseFragment2(), DepositConfirmationView {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var presenter: DepositConfirmationPresenter
    @Inject
    lateinit var paymentType: PaymentType

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_deposit_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmButton.setOnClickListener { presenter.confirmCode() }
        when (paymentType) {
            PaymentType.DEPOSIT -> {
                accountHeaderView.setText(R.string.payment_view_confirmation_label_to_account)
                amountHeaderView.setText(R.string.payment_view_confirmation_label_deposit)
            }
            PaymentType.WITHDRAWAL -> {
                accountHeaderView.setText(R.string.payment_view_confirmation_label_from_account)
                amountHeaderView.setText(R.string.payment_view_confirmation_label_withdrawal)
            }
        }
        // Attaching comes last, after the headers and the confirm button are set up, so the
        // presenter only ever sees a fully prepared view.
        presenter.attachView(this)
    }

    override fun bindModel(model: PaymentInvoiceConfirmationModel) {

        val account = model.account
        accountNumberView.text = account.number
        accountAmountView.text = DisplayFormats.toMoneyFormatWithCurrency(account.displayedBalance, account.currency)
        // The account name is always hidden on this screen; only the number and the balance are
        // shown.
        ViewUtils.setVisible(accountNameView, false)

        val paymentMethod = model.method
        paymentMethodName.text = paymentMethod.description
        paymentMethodIcon.setImageResource(PaymentIconResolver.getPaymentIcon(paymentMethod.name))

        // Resets the method section to a plain, collapsed, non-clickable row with no arrow, so a
        // model without confirmation details shows no stale rows from an earlier bind.
        paymentMethodDetailsView.removeAllViews()
        ViewUtils.setVisible(paymentMethodArrowView, false)
        paymentMethodView.isClickable = false
        ViewUtils.setVisible(paymentMethodDetailsView, false)
        if (!model.confirmationDetails.isEmpty()) {
            model.confirmationDetails.forEach { addPaymentDetail(it.title, it.value) }
            paymentMethodView.setOnClickListener {
                // expand is true when the details are currently hidden, so each tap flips visibility
                // and rotates the arrow to match over 300 ms.
                val expand = paymentMethodDetailsView.visibility != View.VISIBLE
                ViewUtils.setVisible(paymentMethodDetailsView, expand)
                paymentMethodArrowView.animate().rotation(if (expand) 180f else 0f).setDuration(300).start()
            }
            // With details present the section starts expanded and the arrow starts at 180
            // degrees. This matches the click handler, whose next tap sees VISIBLE, collapses the
            // section and rotates the arrow back to 0.
            paymentMethodArrowView.rotation = 180f
            ViewUtils.setVisible(paymentMethodArrowView, true)
            paymentMethodView.isClickable = true
            ViewUtils.setVisible(paymentMethodDetailsView, true)
        }

        val invoice = model.invoice
        amountDetailsView.removeAllViews()
        when (paymentType) {
            PaymentType.DEPOSIT -> {
                // Deposit: the Amount row is commissionToPut + amountToGet in currencyToPut. For
                // example, commission 2.0 and amountToGet 100.0 give Amount 102.0, then Commission
                // 2.0 and Total 100.0.
                addAmountDetail(getString(R.string.payment_view_confirmation_label_amount),
                    DisplayFormats.toMoneyFormatWithCurrency(invoice.commissionToPut + invoice.amountToGet, invoice.currencyToPut))
                // The extra rows appear only when commissionToPut is not exactly 0.0.
                if (invoice.commissionToPut != 0.0) {
                    addAmountDetail(getString(R.string.payment_view_confirmation_label_commission),
                        DisplayFormats.toMoneyFormatWithCurrency(invoice.commissionToPut, invoice.currencyToPut))
                    addAmountDetail(getString(R.string.payment_view_confirmation_label_total),
                        DisplayFormats.toMoneyFormatWithCurrency(invoice.amountToGet, invoice.currencyToPut))
                }
            }
            else -> {
                // Every non-deposit type lands here. The Amount row is amountToPut +
                // commissionToGet in currencyToGet. With commissionToGet 0.0 and amountToPut 50.0,
                // only Amount 50.0 is shown.
                addAmountDetail(getString(R.string.payment_view_confirmation_label_amount),
                    DisplayFormats.toMoneyFormatWithCurrency(invoice.amountToPut + invoice.commissionToGet, invoice.currencyToGet))
                if (invoice.commissionToGet != 0.0) {
                    addAmountDetail(getString(R.string.payment_view_confirmation_label_commission),
                        DisplayFormats.toMoneyFormatWithCurrency(invoice.commissionToGet, invoice.currencyToGet))
                    addAmountDetail(getString(R.string.payment_view_confirmation_label_total),
                        DisplayFormats.toMoneyFormatWithCurrency(invoice.amountToPut, invoice.currencyToGet))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter lives exactly as long as this
        // fragment's view.
        presenter.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Setting the title on each resume restores it after another screen has changed the
        // activity title.
        activity?.setTitle(R.string.payment_view_confirmation_title)
    }

    override fun showProgress() {
        confirmButton.state = ProgressButton.State.PROGRESS
    }

    override fun hideProgress() {
        confirmButton.state = ProgressButton.State.NORMAL
    }

    override fun showError(details: String?) {
        // Details, when present, are appended on a new line after the generic message. Any
        // dismissal, whether by OK, back or an outside tap, calls onBackPressed, so an error
        // always leaves the confirmation screen.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.payment_view_error_confirm_title)
            .setMessage(getString(R.string.payment_view_error_confirm_desc) + if (details != null) "\n$details" else "")
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { activity?.onBackPressed() }
            .show()
    }

    // Every amount row is followed by a divider, including the last one.
    fun addAmountDetail(name: String, value: String) {
        val v = layoutInflater.inflate(R.layout.list_item_confirmation_amount_details, amountDetailsView, false)
        v.nameView.text = name
        v.valueView.text = value
        amountDetailsView.addView(v)
        addDivider(amountDetailsView)
    }

    fun addDivider(group: ViewGroup) {
        val view = layoutInflater.inflate(R.layout.list_item_divider, group, false)
        group.addView(view)
    }

    // Payment-method detail rows, unlike amount rows, get no dividers.
    fun addPaymentDetail(name: String, value: String) {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.list_item_confirmation_payment_details, paymentMethodDetailsView, false)
        v.nameView.text = name
        v.valueView.text = value
        paymentMethodDetailsView.addView(v)
    }
}
