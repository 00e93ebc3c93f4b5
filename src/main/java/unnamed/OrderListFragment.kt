/*
 * Shows open orders as an expandable list grouped by lists of RxOrder, with a header that shows
 * total profit. The presenter pushes data through showOrders and failures through showError once
 * attachView is called, which happens last in onViewCreated after the adapter and every listener
 * are in place. Close actions go through a confirmation dialog before reaching the presenter, and
 * select or click actions open the order editor.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.miralio.android.pa.terminal.data.exception.getLocalizedMessage
import com.miralio.android.pa.terminal.order.edit.EditOrderActivity
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_order_list.*
import javax.inject.Inject

class OrderListFragment : BaseFragment2(), OrderGroupsView {

    @Inject lateinit var presenter: OrderListPresenter
    @Inject lateinit var account: AccountModel

    private val adapter = OrderGroupAdapter()


    /**
     * An empty outer list shows the empty view and hides the header; any group, even an empty one,
     * does the reverse.
     */
    override fun showOrders(orders: List<List<RxOrder>>) {
        emptyView.setVisible(orders.isEmpty())
        headerLayout.setVisible(orders.isNotEmpty())
        adapter.setData(orders)
    }

    override fun showError(error: Throwable) {
        Toast.makeText(context, error.getLocalizedMessage(requireContext()), Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }

    /**
     * The presenter is destroyed before the view goes away, so it stops calling back into views
     * that are being torn down.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.setGroupCloseListener {
            // A group with no orders closes nothing and shows no dialog; otherwise the dialog
            // names the first order's symbol.
            val symbol = if (it.isNotEmpty()) it.first().order.symbol else return@setGroupCloseListener
            // context is null once the fragment is detached, and then no dialog is shown.
            context?.let { ctx ->
                showCloseAllConfirmation(ctx, symbol) {
                    presenter.closeAllOrders(it)
                }
            }
        }
        adapter.setOpenChartListener {
            TerminalActivity.start(requireActivity(), it.order.symbol)
        }
        adapter.setItemCloseListener {
            context?.let { ctx ->
                showCloseConfirmation(ctx) {
                    presenter.closeOrder(it)
                }
            }
        }
        adapter.setItemSelectListener {
            EditOrderActivity.start(requireActivity(), it.order)
        }
        listView.setAdapter(adapter)
        // A null drawable removes the default expand arrow from each group row.
        listView.setGroupIndicator(null)
        // The profit is read once here, so the label keeps this value until the view is created
        // again.
        profitLabelView.text = "${getString(R.string.order_list_view_label_pl)}, ${account.totalProfit}"
        listView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val order = adapter.getOrderForChild(groupPosition, childPosition)
            EditOrderActivity.start(requireActivity(), order)
            // Returning true marks the click as handled, so the list does nothing more with it.
            true
        }
        // When a group has no single order, returning false lets the list do its default expand or
        // collapse.
        listView.setOnGroupClickListener { parent, v, groupPosition, id ->
            val order = adapter.getOrderForGroup(groupPosition) ?: return@setOnGroupClickListener false
            EditOrderActivity.start(requireActivity(), order)
            true
        }
        presenter.attachView(this)


    }

}
