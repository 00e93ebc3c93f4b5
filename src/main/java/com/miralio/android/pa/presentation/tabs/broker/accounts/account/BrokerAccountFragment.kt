/*
 * Shows a broker account card: the layout is inflated, a loading skeleton is bound over the
 * account info block, and three LiveData streams from a TerminalViewModel drive the screen. Each
 * account emission sets the balance text and rewires the deposit, withdraw and trade buttons to
 * send KycFlowController events. Each accountInfo emission hides the skeleton and fills in the
 * detail fields. applyModel reads the latest account value, so the details are written only after
 * an account has been emitted.
 */
package com.miralio.android.pa.presentation.tabs.broker.accounts.account

import com.ethanhua.skeleton.Skeleton

import androidx.lifecycle.Observer

import unnamed.ScreenName

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.miralio.trader.watch.R
import java.util.Locale
import javax.inject.Inject
import unnamed.AccountState
import unnamed.AccountModel
import unnamed.BaseFragment2
import unnamed.BaseViewModel
import unnamed.KycFlowController
import androidx.fragment.app.createViewModelLazy
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.TerminalViewModel
import unnamed.ViewModelFactory
import unnamed.forceLTRString
import unnamed.toMoneyFormatWithCurrency
import unnamed.toProfitFormat

class BrokerAccountFragment : BaseFragment2() {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    internal lateinit var stateMachine: KycFlowController

    /**
     * The ViewModel is scoped to this fragment's own store and built by the injected factory, so
     * factory must be injected before viewModel is first read.
     */
    private val viewModel by createViewModelLazy(TerminalViewModel::class, { viewModelStore }) {
        factory
    }

    // Placeholder shown over the account info while it is loading
    // Built in onViewCreated, so it is bound to the current view each time the view is created.
    private lateinit var skeleton: SkeletonScreen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_broker_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        skeleton = Skeleton.bind(view.findViewById<LinearLayout>(R.id.accountInfoLayout)).run {
            color(R.color.white)
            layout(R.layout.fragment_broker_account_skeleton)
            build()
        }
        viewModel.account.observe(viewLifecycleOwner, Observer {
            // The balance is shown here in the account's currency, and applyModel later rewrites
            // the same view from AccountState.
            requireView().findViewById<TextView>(R.id.amountView).text = it.balance.toMoneyFormatWithCurrency(it.currency)
            it.applyAccount()
        })
        viewModel.accountInfo.observe(viewLifecycleOwner, Observer {
            it.applyModel()
        })
        viewModel.uiState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is BaseViewModel.UiState.Done -> skeleton.show()
                else -> {}
            }
        })
    }

    /**
     * Hides the skeleton first, even when no account is available yet, then fills positions,
     * number, equity, margin, balance, margin level and profit using the current account's
     * currency.
     */
    private fun AccountState.applyModel() {
        skeleton.hide()
        // When no account value has been emitted yet, every text field is left unchanged.
        viewModel.account.value?.let { account ->
            requireView().findViewById<TextView>(R.id.positionsView).text = positions.toString()
            requireView().findViewById<TextView>(R.id.numberView).text = "#${account.number}"
            requireView().findViewById<TextView>(R.id.equityView).text = equity.toMoneyFormatWithCurrency(account.currency)
            requireView().findViewById<TextView>(R.id.marginView).text = margin.toMoneyFormatWithCurrency(account.currency)

            requireView().findViewById<TextView>(R.id.amountView).text = balance.toMoneyFormatWithCurrency(account.currency)
            // An infinite or NaN margin level reads "N/A". Otherwise a value such as 153.456
            // becomes "153.46 %", and Locale.ROOT keeps the decimal point whatever the device
            // locale is.
            requireView().findViewById<TextView>(R.id.marginLevelView).text =
                if (marginLevel.isInfinite() || marginLevel.isNaN()) "N/A" else ("%.2f".format(Locale.ROOT, marginLevel) + " %").forceLTRString()

            // With no open positions, profit is shown as "N/A" instead of a formatted amount.
            if (positions == 0) {
                requireView().findViewById<TextView>(R.id.profitView).text = "N/A"
            } else {
                requireView().findViewById<TextView>(R.id.profitView).text =
                    profit.toProfitFormat().plus(" ${account.currency}")
            }
        }
    }

    /**
     * Runs on each account emission, and setOnClickListener replaces any earlier listener, so
     * every button captures the latest AccountModel. Each click passes the hosting activity and a
     * flow event to stateMachine, which decides what happens next.
     */
    private fun AccountModel.applyAccount() {
        requireView().findViewById<LinearLayout>(R.id.depositButton).setOnClickListener {
            requireActivity().run {
                stateMachine.handleEvent(
                    this,
                    KycFlowController.FlowEvent.DepositClicked(this@applyAccount, ScreenName.ACCOUNT_CARD)
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.withdrawButton).setOnClickListener {
            requireActivity().run {
                stateMachine.handleEvent(
                    this,
                    KycFlowController.FlowEvent.WithdrawClicked(this@applyAccount)
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.tradeButton).setOnClickListener {
            requireActivity().run {
                stateMachine.handleEvent(
                    this,
                    KycFlowController.FlowEvent.TradeClicked(this@applyAccount, ScreenName.ACCOUNT_CARD)
                )
            }
        }
    }
}
