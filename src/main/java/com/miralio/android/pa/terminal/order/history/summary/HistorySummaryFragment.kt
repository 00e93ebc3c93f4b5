/*
 * Shows a summary of order history: profit, order count and volume. The fragment attaches itself
 * to the presenter once its view exists and destroys the presenter when the view goes away.
 * Between those points, each OrdersSummary passed to onEventReceived overwrites the three text
 * views.
 */
package com.miralio.android.pa.terminal.order.history.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.EventReceiver
import unnamed.OrdersPresenter
import unnamed.OrdersSummary
import unnamed.ResourceIds3
import unnamed.toColoredProfitText
import unnamed.toMoneyFormatWithCurrency

class HistorySummaryFragment : BaseFragment2(), EventReceiver {
    @Inject internal lateinit var presenter: OrdersPresenter
    @Inject internal lateinit var navigator: Navigator
    @Inject internal lateinit var account: AccountModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_portfolio_history_summary, container, false)
    }

    override fun onDestroyView() {
        // Destroying the presenter before the base teardown pairs with the attachView call in
        // onViewCreated.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onEventReceived(summary: OrdersSummary) {
        // requireView throws when no view exists, so this works only between onViewCreated and
        // onDestroyView.
        requireView().findViewById<TextView>(ResourceIds3.profitView).text = summary.profit.toColoredProfitText(requireContext(), account.currency)
        requireView().findViewById<TextView>(ResourceIds3.ordersView).text = summary.ordersCount.toString()
        // Volume is formatted with a fixed currency code, while profit above follows the account
        // currency.
        requireView().findViewById<TextView>(ResourceIds3.volumeView).text = summary.volume.toMoneyFormatWithCurrency("USD")
    }
}
