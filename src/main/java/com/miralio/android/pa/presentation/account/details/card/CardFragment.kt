/*
 * Shows one account's card on the account details screen: the headline amount, title and number, a
 * strip of operations, and for tradable accounts also a chart and an open-orders button.
 * onViewCreated reads the view model's account once, binds the static fields through
 * bindAccountDetails, then observes live data for the account, chart, open-orders count and
 * equity. Non-tradable accounts return before the chart and order observers are set up. Taps on
 * operations go through handleOperationClick to the navigator or the KYC flow controller. The
 * open-orders dialog is given this fragment as its target, and when it is dismissed onDismissed
 * asks the view model to refresh.
 */
package com.miralio.android.pa.presentation.account.details.card

import com.ethanhua.skeleton.Skeleton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.AccountDetailsTradeClicked
import com.miralio.android.pa.analytics.BitcoinShareClickedEvent
import com.miralio.android.pa.analytics.InviteFriendsClickedFromAccountEvent
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.utils.TransitionCompleteListener
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlin.math.min
import kotlinx.android.synthetic.main.fragment_account_card.*
import unnamed.AccountChartViewModel
import unnamed.AccountEvent
import unnamed.AccountHolder2
import unnamed.AccountHolder3
import unnamed.AccountHolder4
import unnamed.AccountModel
import unnamed.AccountScope
import unnamed.AccountSection
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.BaseModel
import androidx.core.content.ContextCompat
import unnamed.DetailDialogFragment
import unnamed.DisplayFormats
import unnamed.InviteFriendsOperation
import unnamed.KycFlowController
import unnamed.KycFlowController.FlowEvent
import unnamed.OpenOrdersDialogFragment
import unnamed.OrdersHolder
import unnamed.ScreenName
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.ViewModelFactory
import unnamed.ViewUtils
import unnamed.getAccountTypeName

/**
 * Implements DismissListener so the open-orders dialog opened in showInfoDialog has a callback on
 * this fragment.
 */
class CardFragment : BaseFragment2(), OpenOrdersDialogFragment.DismissListener {

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var ordersHolder: OrdersHolder

    @Inject
    lateinit var app: TraderApp

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var transitionListener: TransitionCompleteListener

    /**
     * Built lazily by the injected factory, so injection must finish before the first access in
     * onViewCreated.
     */
    private val viewModel: AccountChartViewModel by viewModels { factory }

    /**
     * Assigned only on the tradable path of onViewCreated; for other accounts it stays
     * uninitialized.
     */
    private lateinit var skeleton: SkeletonScreen

    /**
     * Refreshes the view model's data after the open-orders dialog closes.
     */
    override fun onDismissed() {
        viewModel.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_account_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val account = viewModel.account
        // Chart, orders button and info view start hidden; bindAccountDetails and the orders-count
        // observer show whichever apply.
        listOf(chartView, ordersButton, infoView).forEach(ViewUtils::hide)
        ordersButton.setOnClickListener { showInfoDialog() }

        // Later account updates rewrite only the amount, plus the title for tradable accounts
        // (equity for tradable, balance otherwise); the label and number keep what
        // bindAccountDetails set.
        viewModel.accountLiveData.observe(viewLifecycleOwner,  { account->
            if (account.accountType.isTradable) {
                amountView.text = DisplayFormats.toMoneyFormatWithCurrency(account.equity, account.currency)
                nameView.text = formatAccountTitle(account)
            } else {
                amountView.text = DisplayFormats.toMoneyFormatWithCurrency(account.balance, account.currency)
            }
        })

        // Uses the snapshot read above, so the branch chosen in bindAccountDetails reflects the
        // account at view creation, not later updates.
        bindAccountDetails(account)

        // Non-tradable accounts have no chart or order count, so the skeleton and the remaining
        // observers are skipped.
        if (!account.accountType.isTradable) {
            return
        }

        // Placeholder over the chart, hidden by the observer below when the first chart items
        // arrive.
        skeleton = Skeleton.bind(chartView)
            .color(R.color.white)
            .layout(R.layout.fragment_account_card_skeleton)
            .build()
        skeleton.show()
        viewModel.chartData.observe(viewLifecycleOwner, { items->
                skeleton.hide()
                chartView.setItems(items)
        })
        // The button is shown only for a count above zero. For example, a count of 150 shows 150
        // on MT5, and elsewhere shows the text for 100 followed by "+". A count of exactly 100
        // gets no "+".
        viewModel.openOrdersCount.observe(viewLifecycleOwner,  { count->
            ordersButton.visibility = if (count > 0) View.VISIBLE else View.GONE
            // Platforms other than MT5 show at most 100, with a "+" beyond that
            ordersButton.text = if (account.platform == Platform.MT5) {
                getString(R.string.account_details_view_button_orders, count)
            } else {
                getString(
                    R.string.account_details_view_button_orders, min(
                        100, count
                    )
                ) + if (count > 100) "+" else ""
            }
        })
        // Writes the same amountView as the account observer, so for tradable accounts whichever
        // stream emits last sets the shown equity.
        viewModel.getEquity().observe(viewLifecycleOwner,  { equity->
            amountView.text = DisplayFormats.toMoneyFormatWithCurrency(equity, account.currency)
        })

        // The flag is cleared before the dialog is shown, so this automatic opening happens only
        // while the flag is set.
        if (viewModel.isEnabled()) {
            viewModel.setEnabled(false)
            showInfoDialog()
        }
    }

    /**
     * Builds "PLATFORM: name". The account name is used only when it is non-empty and differs from
     * the account number; otherwise the localized type name is used. For example, platform id
     * "mt5" with name "Main" gives "MT5: Main". If the name equals the number "12345", the result
     * is "MT5: " followed by the type name.
     */
    private fun formatAccountTitle(account: AccountModel): String {
        val builder = StringBuilder()
        builder.append(account.platform.id.toUpperCase()).append(": ")
        (account.name?.takeIf { it.isNotEmpty() && it != account.number }
            ?: account.accountType.getAccountTypeName(requireContext()))
            .let { builder.append(it) }
        return builder.toString()
    }

    /**
     * Maps each operation item's type to an action; types not listed fall through the when and do
     * nothing. Crypto accounts are sent to their own deposit screen and to an
     * unavailable-withdrawal dialog instead of the KYC flow.
     */
    private fun handleOperationClick(operation: BaseModel) {
        val activity = requireActivity()

        when (operation) {
            is AccountEvent -> {
                if (operation.account.accountType == AccountType.Crypto) {
                    navigator.openCryptoDeposit(activity)
                } else {
                    stateMachine.handleEvent(
                        activity, FlowEvent.DepositClicked(
                            operation.account, ScreenName.ACCOUNT_DETAILS))
                }
            }

            is AccountHolder4 -> {
                if (operation.account.accountType == AccountType.Crypto) {
                    navigator.openWithdrawalUnavailableDialog(activity)
                } else {
                    stateMachine.handleEvent(
                        activity, FlowEvent.WithdrawClicked(operation.account))
                }
            }

            is AccountHolder3 -> {
                stateMachine.handleEvent(activity, FlowEvent.TransferClicked(operation.account))
            }

            is AccountScope -> {
                AnalyticsTracker2.trackEvent(AccountDetailsTradeClicked(operation.account))
                // The terminal injector is released and the activity finished before the trade
                // event is passed on; the activity captured above is still used as the event's
                // context.
                app.releaseTerminalInjector()
                requireActivity().finish()
                stateMachine.handleEvent(activity, FlowEvent.TradeClicked(operation.account,
                    ScreenName.ACCOUNT_DETAILS))
            }

            is InviteFriendsOperation -> {
                AnalyticsTracker2.trackEvent(InviteFriendsClickedFromAccountEvent)
                navigator.shareInviteFriends(activity)
            }

            is AccountHolder2 -> {
                AnalyticsTracker2.trackEvent(BitcoinShareClickedEvent)
                // With no address nothing is copied, but the analytics event has already been
                // tracked.
                operation.account.address?.let { navigator.copyToClipboard(activity, it) }
            }
        }
    }

    /**
     * The tradable check comes first, so the Partner and Crypto branches only apply to
     * non-tradable types. Every non-tradable branch hides numberView and shows the balance.
     */
    private fun bindAccountDetails(account: AccountModel) {
        when {
            account.accountType.isTradable -> {
                ViewUtils.visible(chartView)
                chartView.setColor(ContextCompat.getColor(requireContext(), R.color.c_corporate))
                amountLabelView.setText(R.string.account_details_view_label_equity)
                demoView.visibility = if (account.isDemo) View.VISIBLE else View.GONE
                amountView.text = DisplayFormats.toMoneyFormatWithCurrency(account.equity, account.currency)
                nameView.text = formatAccountTitle(account)
                numberView.text = "#" + account.number
            }
            // Partner and the fallback branch set the same content, putting the account number in
            // nameView.
            account.accountType == AccountType.Partner -> {
                ViewUtils.invisible(numberView)
                amountLabelView.setText(R.string.account_details_view_label_balance)
                amountView.text = DisplayFormats.toMoneyFormatWithCurrency(account.balance, account.currency)
                nameView.text = "#" + account.number
            }
            account.accountType == AccountType.Crypto -> {
                ViewUtils.invisible(numberView)
                ViewUtils.visible(infoView)
                amountLabelView.setText(R.string.account_details_view_label_balance)
                infoView.setOnClickListener { showCryptoWalletInfo() }
                amountView.text = DisplayFormats.toMoneyFormatWithCurrency(account.balance, account.currency)
                nameView.text = getString(R.string.account_cards_view_label_bitcoin)
            }
            else -> {
                ViewUtils.invisible(numberView)
                amountLabelView.setText(R.string.account_details_view_label_balance)
                amountView.text = DisplayFormats.toMoneyFormatWithCurrency(account.balance, account.currency)
                nameView.text = "#" + account.number
            }
        }

        // Crypto accounts get the trading section and all others the actions section; its items
        // fill the operations strip.
        val section = if (account.accountType == AccountType.Crypto)
            AccountSection.TradingSection(account)
        else
            AccountSection.ActionsSection(account)

        operationsLayout.setOperations(section.getItems())
        // Each tapped item is routed to handleOperationClick.
        operationsLayout.onOperationClickAction = { this.handleOperationClick(it) }

    }

    private fun showCryptoWalletInfo() = run {
        val title = getString(R.string.crypto_wallet_info_view_title)
        val text = getString(R.string.crypto_wallet_info_view_text)
        DetailDialogFragment.newInstance(title, text).show(parentFragmentManager, DetailDialogFragment::class.java.simpleName)
    }

    private fun showInfoDialog() {
        // Registers this fragment as the dialog's target with request code 100; onDismissed is
        // this fragment's side of that link.
        OpenOrdersDialogFragment.newInstance().also { it.setTargetFragment(this, 100) }.apply { show(parentFragmentManager, OpenOrdersDialogFragment::class.java.simpleName) }
    }

    /**
     * Only delegates to the base class. The observers are bound to viewLifecycleOwner, so they
     * stop when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
