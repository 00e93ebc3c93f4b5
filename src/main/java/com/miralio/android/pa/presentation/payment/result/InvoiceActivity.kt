/*
 * Shows the outcome of a deposit or withdrawal invoice: its title, status texts, amount, id and
 * colour-coded status. The presenter is attached after the layout is set, and it drives a skeleton
 * placeholder through showProgress and hideProgress and fills the screen through bindInvoice.
 * bindInvoice picks strings first by invoice type and then by status. Deposits that are not
 * rejected also show an invite-friends entry, and accepted withdrawals add a rate-me view. The
 * trade button is visible only for deposits. A click on it is tracked and forwarded to the
 * injected KycFlowController. The companion launcher passes the invoice id and payment method as
 * extras.
 */
package com.miralio.android.pa.presentation.payment.result

import com.ethanhua.skeleton.Skeleton

import unnamed.PaymentMethodModel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.analytics.DepositStatusTradeClicked
import com.miralio.android.pa.analytics.InviteFriendsClickedFromDepositEvent
import com.miralio.android.pa.analytics.WithdrawalStatusTradeClicked
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.presentation.rate.RateMeView
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_invoice.*
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings2
import unnamed.InvoiceAccountModel
import unnamed.InvoiceDetailsPresenter
import unnamed.InvoiceDetailsView
import unnamed.KycFlowController
import unnamed.KycFlowController.FlowEvent
import unnamed.ScreenName
import unnamed.getLocalizedName
import unnamed.setTextColorRes
import unnamed.setTintColor
import unnamed.setVisible
import unnamed.toMoneyFormatWithCurrency

class InvoiceActivity : DaggerWatchListActivity(), InvoiceDetailsView {
    @Inject
    lateinit var navigator: Navigator
    /**
     * Receives a TradeClicked event each time the trade button is tapped.
     */
    @Inject
    lateinit var stateMachine: KycFlowController
    @Inject
    lateinit var presenter: InvoiceDetailsPresenter
    @Inject
    lateinit var analytics: AppSettings2
    @Inject
    lateinit var profile: Profile
    @Inject
    lateinit var eventTracker: AppSettings2
    @Inject
    lateinit var paymentMethod: PaymentMethodModel

    /**
     * Built on first use, which has to come after setContentView, because parentView comes from
     * that layout; it overlays a white placeholder of the skeleton layout.
     */
    private val skeleton by lazy {
        Skeleton.bind(parentView)
            .apply {
                color(R.color.white)
                layout(R.layout.fragment_welcome_deposit_skeleton)
            }
            .build()
    }

    /**
     * Releases the presenter when the injected activity is destroyed.
     */
    override fun onInjectedDestroy() {
        presenter.destroy()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_invoice)
        setupToolbar()

        // Hidden until bindInvoice decides visibility from the invoice type.
        tradeButton.setVisible(false)

        presenter.attachView(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbarView.setNavigationIcon(R.drawable.ic_close)
    }

    /**
     * One colour resource tints both the status dot and the status text, so the two always match.
     */
    private fun setStatusColor(resId: Int) {
        statusPointView.setTintColor(resId)
        statusView.setTextColorRes(resId)
    }

    // region [InvoiceDetailsView]
    override fun showProgress() {
        skeleton.show()
    }

    override fun hideProgress() {
        skeleton.hide()
    }

    override fun bindInvoice(model: InvoiceAccountModel) {
        // Only DEPOSIT invoices show the button; every other type hides it.
        tradeButton.setVisible(model.invoice.type == Invoice.Type.DEPOSIT)

        // The listener is attached for every type, and it reads the model captured by this bind;
        // types other than deposit and withdraw send no analytics event.
        tradeButton.setOnClickListener {
            when (model.invoice.type) {
                Invoice.Type.DEPOSIT -> AnalyticsTracker2.trackEvent(DepositStatusTradeClicked(model.account))
                Invoice.Type.WITHDRAW -> AnalyticsTracker2.trackEvent(WithdrawalStatusTradeClicked(model.account))
                else -> {}
            }
            // The screen name is DEPOSIT_STATUS for deposits and WITHDRAWAL_STATUS for any other
            // type, e.g. a WITHDRAW invoice maps to WITHDRAWAL_STATUS.
            stateMachine.handleEvent(this, FlowEvent.TradeClicked(
                    model.account,
                    if (model.invoice.type == Invoice.Type.DEPOSIT) ScreenName.DEPOSIT_STATUS else ScreenName.WITHDRAWAL_STATUS))
        }

        val invoice = model.invoice

        // Types other than DEPOSIT and WITHDRAW leave the title, amount and texts untouched, but
        // the id and status below are still filled.
        when (invoice.type) {
            Invoice.Type.DEPOSIT -> {
                supportActionBar?.setTitle(R.string.invoice_view_deposit_title)
                // Deposits show amountToPut in currencyToPut; withdrawals show amountToPut in
                // currencyToGet.
                amountView.text = invoice.amountToPut.toMoneyFormatWithCurrency(invoice.currencyToPut)

                // Any status other than ACCEPTED or REJECTED gets the pending texts.
                when (invoice.status) {
                    Invoice.Status.ACCEPTED -> {
                        titleView.setText(R.string.invoice_view_label_deposit_accepted_title)
                        subtitleView.setText(R.string.invoice_view_label_deposit_accepted_subtitle)
                    }
                    Invoice.Status.REJECTED -> {
                        titleView.setText(R.string.invoice_view_label_deposit_rejected_title)
                        subtitleView.setText(R.string.invoice_view_label_deposit_rejected_subtitle)
                    }
                    else -> {
                        titleView.setText(R.string.invoice_view_label_deposit_pending_title)
                        subtitleView.setText(R.string.invoice_view_label_deposit_pending_subtitle)
                    }
                }

                // For deposits that are not rejected, the view is shown and given a listener that
                // tracks the click and opens invite sharing.
                if (invoice.status != Invoice.Status.REJECTED) {
                    // For rejected deposits this method leaves the view's visibility as the layout
                    // set it.
                    inviteFriendsView.setVisible(true)
                    inviteFriendsView.setOnClickListener {
                        AnalyticsTracker2.trackEvent(InviteFriendsClickedFromDepositEvent)
                        navigator.shareInviteFriends(this)
                    }
                }
            }
            Invoice.Type.WITHDRAW -> {
                supportActionBar?.setTitle(R.string.invoice_view_withdrawal_title)
                amountView.text = invoice.amountToPut.toMoneyFormatWithCurrency(invoice.currencyToGet)

                when (invoice.status) {
                    Invoice.Status.ACCEPTED -> {
                        titleView.setText(R.string.invoice_view_label_withdrawal_accepted_title)
                        subtitleView.setText(R.string.invoice_view_label_withdrawal_accepted_subtitle)
                        // Accepted withdrawals get a RateMeView in its GENERAL state, appended to
                        // rateMePanel.
                        val rateMeView = RateMeView(this)
                        rateMeView.setState(RateMeView.RateMeState.GENERAL)
                        rateMePanel.addView(rateMeView)
                    }
                    Invoice.Status.REJECTED -> {
                        titleView.setText(R.string.invoice_view_label_withdrawal_rejected_title)
                        subtitleView.setText(R.string.invoice_view_label_withdrawal_rejected_subtitle)
                    }
                    else -> {
                        titleView.setText(R.string.invoice_view_label_withdrawal_pending_title)
                        subtitleView.setText(R.string.invoice_view_label_withdrawal_pending_subtitle)
                    }
                }
            }
            else -> {}
        }

        // The numeric id is shown as plain text.
        idView.text = invoice.id.toString()
        // getLocalizedName yields a string resource id, resolved here into the status label.
        statusView.text = getString(invoice.status.getLocalizedName())

        // ACCEPTED maps to green, REJECTED to red, and any other status to grey.
        when (invoice.status) {
            Invoice.Status.ACCEPTED -> setStatusColor(R.color.green)
            Invoice.Status.REJECTED -> setStatusColor(R.color.red)
            else -> setStatusColor(R.color.grey_7d8184)
        }
    }
    // endregion

    companion object InvoiceLauncher {
        /**
         * The invoice id goes in as a Long extra under "invoice_id", together with the payment
         * method under "payment_method".
         */
        fun start(context: Context, invoiceId: Long, paymentMethod: PaymentMethodModel) {
            val intent = Intent(context, InvoiceActivity::class.java).also {
                it.putExtra("invoice_id", invoiceId)
                it.putExtra("payment_method", paymentMethod)
            }
            context.startActivity(intent)
        }
    }
}
