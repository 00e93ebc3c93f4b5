/*
 * Shows pending orders in a RecyclerView and sends user actions to the presenter or to other
 * screens. Once the view exists, the adapter's callbacks are wired and the fragment attaches
 * itself to the presenter, which answers through showOrders or showError. The presenter is
 * destroyed in onDestroyView, before super, so it is released while the views still exist.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import com.miralio.android.pa.terminal.data.exception.getLocalizedMessage
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.order.edit.EditOrderActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_pending_order_list.*
import javax.inject.Inject

class PendingOrderListFragment : BaseFragment2(), OrderListView2 {

    @Inject lateinit var presenter: OrdersPresenter2

    private val adapter = OrderListAdapter()

    /**
     * An empty list shows emptyView and hides the header; a non-empty list does the reverse. The
     * adapter gets the list in both cases.
     */
    override fun showOrders(orders: List<PendingOrderModel>) {
        emptyView.apply {
            isVisibleIf = orders.isEmpty()
        }
        headerLayout.apply {
            isVisibleIf = orders.isNotEmpty()
        }
        adapter.updateItems(orders)
    }

    override fun showError(throwable: Throwable) {
        // requireContext throws if the fragment is not attached when the error arrives.
        val context = requireContext()
        Toast.makeText(context, throwable.getLocalizedMessage(context), Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pending_order_list, container, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.apply {
            // The this@ qualifier is needed because, inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@PendingOrderListFragment.adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // Delete goes to the presenter, selection opens the settings dialog, and a plain click
        // opens the edit screen.
        adapter.onDeleteClick = {
            presenter.removeOrder(it)
        }
        adapter.setOnItemSelected {
            showOrderSettings(it.order)
        }
        adapter.onItemClick = {
            EditOrderActivity.start(requireActivity(), it.order)
        }
        // Attaching comes last, so any orders delivered during attach reach an adapter that is
        // already set up with its callbacks.
        presenter.attachView(this)
    }


    private fun showOrderSettings(order: Order) {
        // Using the child fragment manager ties the dialog to this fragment rather than to the
        // activity.
        OrderSettingsDialog.newInstance(order).show(childFragmentManager, "ORDER_SETTINGS")
    }

}
