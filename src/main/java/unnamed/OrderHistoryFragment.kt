/*
 * Shows closed-order history for one selectable period: the injected presenter is attached once
 * the views are ready, and it drives this view through showSelectedOrder and showOrders. A period
 * chip click records an analytics event and hands the period back to the presenter. The presenter
 * is destroyed together with the fragment's view.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import com.miralio.android.pa.analytics.TerminalHistoryViewed
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.order.edit.EditOrderActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_history_order_list.*
import kotlinx.android.synthetic.main.item_filter.view.*
import javax.inject.Inject

class OrderHistoryFragment : BaseFragment2(), OrderListView {

    private val adapter = OrderHistoryAdapter()

    @Inject
    lateinit var presenter: OrdersHistoryPresenter

    @Inject
    lateinit var account: AccountModel

    override fun showSelectedOrder(periods: List<HistoryPeriod>, selectedPeriod: HistoryPeriod?) {
        // Skipped when the fragment has no context. The row is cleared and rebuilt from scratch on
        // every call, so repeated calls never stack chips.
        context?.let { context ->
            periodsLayout.removeAllViews()
            periods.forEachIndexed { index: Int, period: HistoryPeriod ->
                val isSelected = selectedPeriod == period
                val v = LayoutInflater.from(context).inflate(R.layout.item_filter, periodsLayout, false)
                v.textView.setText(period.getLocalizedNameRes())
                val lp = v.layoutParams as LinearLayout.LayoutParams
                // Every chip after the first gets 15dp of start margin, so three periods give gaps
                // of 0, 15 and 15dp.
                if (index > 0) lp.marginStart = context.dpToPx(15)
                v.layoutParams = lp

                // Only the selected chip gets no click listener, so tapping the active period does
                // nothing.
                if (isSelected) {
                    v.bgView.setBackgroundResource(R.drawable.button)
                    v.textView.setTextColor(context.getColorCompat(R.color.gray_main))
                } else {
                    v.textView.setBackgroundResource(R.drawable.dashed_underline)
                    v.textView.setTextColor(context.getColorCompat(R.color.c_corporate))
                    v.setOnClickListener(PeriodClickListener(period, context, this, periods, selectedPeriod))
                }

                periodsLayout.addView(v)
            }
        }
    }

    override fun showOrders(orders: List<Order>) {
        // The empty view and the header always have opposite visibility.
        emptyView.setVisible(orders.isEmpty())
        headerLayout.setVisible(!orders.isEmpty())
        adapter.updateItems(orders)
        // Jumps back to the top, since a new list may be shorter than the old scroll position.
        listView.scrollToPosition(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_history_order_list, container, false)
    }

    override fun onDestroyView() {
        // Released before the view goes away, matching the attach in onViewCreated.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.adapter = adapter
        listView.addItemDecoration(DividerItemDecoration(listView.context, DividerItemDecoration.VERTICAL))
        adapter.itemClickListener = {
            EditOrderActivity.start(requireActivity(), it)
        }
        // The label shows the P/L caption followed by the account's freeMarginUsd value.
        profitLabelView.text = "${getString(R.string.order_list_view_label_pl)}, ${account.freeMarginUsd}"
        // Attached last, so the adapter, click handler and label are set up before the presenter
        // can call back.
        presenter.attachView(this)
    }

    private class PeriodClickListener(private val period: HistoryPeriod, ctx: Context, private val fragment: OrderHistoryFragment, periods: List<HistoryPeriod>, selectedPeriod: HistoryPeriod?) : View.OnClickListener {

        override fun onClick(v: View) {
            AnalyticsTracker2.trackEvent(TerminalHistoryViewed(period))
            fragment.presenter.selectPeriod(period)
        }
    }
}
