/*
 * Shows an account's profit, balance, equity and margin, each formatted in the injected account's
 * currency. The injected presenter supplies each figure through the AccountSummaryView callbacks
 * once onViewCreated attaches this fragment. onDestroyView destroys the presenter again. Profit is
 * rendered as colored text, which needs a context; the other three figures use the plain money
 * format.
 */
package com.miralio.android.pa.terminal.account.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_portfolio_summary.*
import unnamed.AccountModel
import unnamed.AccountSummaryPresenter
import unnamed.AccountSummaryView
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.toColoredProfitText
import unnamed.toMoneyFormatWithCurrency

internal class SummaryFragment : BaseFragment2(), AccountSummaryView {

    @Inject
    lateinit var presenter: AccountSummaryPresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var account: AccountModel

    override fun showProfit(profit: Double) {
        // requireContext() throws when the fragment is not attached, so this callback has to
        // arrive while the fragment is attached.
        profitView.text = profit.toColoredProfitText(requireContext(), account.currency)
    }

    override fun showBalance(balance: Double) {
        // The safe call skips the update when no view is found for balanceView, for example before
        // inflation or after the view is destroyed.
        balanceView?.text = balance.toMoneyFormatWithCurrency(account.currency)
    }

    override fun showEquity(equity: Double) {
        equityView?.text = equity.toMoneyFormatWithCurrency(account.currency)
    }

    override fun showMargin(margin: Double) {
        marginView?.text = margin.toMoneyFormatWithCurrency(account.currency)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_portfolio_summary, container, false)
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the view is torn down, which pairs with attachView in
        // onViewCreated.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching after super.onViewCreated means the layout's views already exist when the
        // presenter starts calling the show methods.
        presenter.attachView(this)
    }
}
