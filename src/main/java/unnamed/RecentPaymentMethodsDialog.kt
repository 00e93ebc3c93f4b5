/*
 * Shows recent payment methods in a dialog and reports results to its target fragment through
 * three listener interfaces. The presenter is attached once the views exist and destroyed with the
 * view. It drives the loading spinner and the list through the RecentMethodsView callbacks. A tap
 * on an item or on the add action goes to the presenter. Swiping a recent item removes it locally,
 * tells the presenter and notifies the target. Cancelling reports a null pick.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_recent_payment_methods.*
import javax.inject.Inject
import androidx.core.content.ContextCompat

class RecentPaymentMethodsDialog : BaseDialogFragment(), RecentMethodsView {

    companion object {
        /**
         * Packs the payment type and account number into the arguments bundle, so they survive
         * fragment recreation.
         */
        fun newInstance(type: PaymentType, accountNumber: String): RecentPaymentMethodsDialog {
            val dialog = RecentPaymentMethodsDialog()
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            bundle.putString("account_number", accountNumber)
            dialog.arguments = bundle
            return dialog
        }
    }

    @Inject
    lateinit var presenter: RecentPaymentMethodsPresenter

    @Inject
    lateinit var appRouter: Navigator

    private val adapter = PaymentMethodsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_recent_payment_methods, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tears down the presenter together with the view, pairing with the attachView call in
        // onViewCreated.
        presenter.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        // Attached only after the toolbar and list are set up, so presenter callbacks find the
        // views and adapter ready.
        presenter.attachView(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling by back press or by the toolbar arrow reports null, so the target knows
        // nothing was picked.
        super.onCancel(dialog)
        (targetFragment as? PaymentMethodListener)?.onPaymentMethodPicked(null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showRecentMethods(recentMethods: List<RecentMethodDetails>) {
        adapter.setItems(recentMethods)
        list.setVisible(true)
    }

    override fun onMethodSelected(method: RecentMethodDetails) {
        (targetFragment as? PaymentMethodListener)?.onPaymentMethodPicked(method)
        // Dismissing this way tolerates state loss, so a pick made after the host saved its state
        // does not throw.
        dismissAllowingStateLoss()
    }

    override fun onAccountNumberSelected(accountNumber: String) {
        (targetFragment as? AccountNumberListener)?.onAccountNumberPicked(accountNumber)
        dismissAllowingStateLoss()
    }

    private fun setupToolbar() {
        toolbarView.setTitle(R.string.recent_payment_methods_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener { dialog?.cancel() }
    }

    private fun setupRecyclerView() {
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        })
        list.adapter = adapter

        adapter.onAddClick = {
            presenter.onAddNewMethodClicked()
        }

        adapter.onMethodClick = {
            presenter.onMethodSelected(it)
        }

        val swipeCallback = object : SwipeToDeleteCallback(requireContext(), R.color.red_d84027) {

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Reads the item before it is removed; a null item ends the swipe with nothing
                // removed.
                val item = adapter.getItem(viewHolder.adapterPosition) ?: return
                // The row leaves the adapter at once, before the presenter acts on the removal.
                adapter.removeItem(viewHolder.adapterPosition)
                presenter.removeMethod(item)
                (targetFragment as? MethodRemovedListener)?.onMethodRemoved(item.id)
            }

            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Holders that are not recent-method rows get no swipe directions, so they cannot
                // be deleted by swiping.
                if (!adapter.isRecentViewHolder(viewHolder)) {
                    return 0
                }
                return super.getSwipeDirs(recyclerView, viewHolder)
            }
        }
        ItemTouchHelper(swipeCallback).attachToRecyclerView(list)

        // Pull-to-refresh is off; the layout only shows the spinner that showLoading and
        // hideLoading drive.
        swipeRefreshLayout.isEnabled = false
        // The list stays hidden until showRecentMethods delivers data.
        list.setVisible(false)
    }

    /**
     * The target fragment may implement these interfaces; each call site uses a safe cast and
     * skips a target that does not implement one.
     */
    interface MethodRemovedListener {
        fun onMethodRemoved(id: Int)
    }

    interface PaymentMethodListener {
        fun onPaymentMethodPicked(method: RecentMethodDetails?)
    }

    interface AccountNumberListener {
        fun onAccountNumberPicked(accountNumber: String)
    }
}
