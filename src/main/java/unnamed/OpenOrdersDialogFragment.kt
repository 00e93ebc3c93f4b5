/*
 * Bottom sheet that lists open orders from OpenOrdersViewModel and shows a skeleton until the
 * first list arrives. Dependencies are injected in onAttach, before onViewCreated first touches
 * viewModel and skeleton. Each order-list emission updates the title count and the list, adding a
 * show-more row while the view model reports busy, and closes the sheet once the list is empty. A
 * second LiveData drives the floating profit text. On MT4 accounts, closing an order offers to
 * launch the MT4 app; on other platforms it asks for confirmation and then calls closePosition.
 */
package unnamed

import dagger.android.support.AndroidSupportInjection
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.widget.DelegateRecyclerView
import com.miralio.trader.watch.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import kotlin.math.min
import com.ethanhua.skeleton.SkeletonScreen
import com.ethanhua.skeleton.Skeleton

class OpenOrdersDialogFragment : BottomSheetDialogFragment() {

    /**
     * Read lazily by viewModels, so it must be injected before viewModel is first accessed.
     */
    @Inject
    lateinit var factory: ViewModelFactory
    @Inject
    lateinit var account: AccountModel
    @Inject
    lateinit var navigator: Navigator
    private val viewModel: OpenOrdersViewModel by viewModels { factory }

    /**
     * Lazy and built with requireView, so its first use must come after onCreateView has returned
     * the view, as it does in onViewCreated.
     */
    private val skeleton: SkeletonScreen by lazy {
        Skeleton.bind(requireView().findViewById<LinearLayout>(R.id.containerLayout))
                .setBackgroundColor(R.color.white)
                .setLayout(R.layout.fragment_trading_analytics_list_skeleton)
                .build()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before the dialog is created, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_account_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Divider and delegates are added before any data arrives, so the first setData can
        // already render both row types.
        initOrderList()

        skeleton.show()

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.getOpenOrdersLiveData().observe(viewLifecycleOwner) { orders ->
            skeleton.hide()
            requireView().findViewById<TextView>(R.id.titleView).text =
                    if (account.platform == Platform.MT5) {
                        // MT5 accounts show the exact order count.
                        getString(R.string.account_open_orders_view_title,
                                orders.size)
                    } else {
                        // Other platforms cap the count one below the page size and add "+" once
                        // the list reaches it: with page size 20, 20 or 25 orders show 19+, and 12
                        // orders show 12.
                        getString(R.string.account_open_orders_view_title,
                                min(viewModel.getPageSize() - 1, orders.size)) + if (orders.size >= viewModel.getPageSize()) "+" else ""
                    }

            requireView().findViewById<DelegateRecyclerView>(R.id.listView).run {
                // Copied into a list of Any so the show-more marker can follow the order rows.
                val data: MutableList<Any> = orders.toMutableList<Any>()
                if (viewModel.isBusy()) {
                    data.add(ShowMoreAdapter.ShowMoreItem)
                }
                setData(data)
            }

            // An empty list closes the sheet; dismissAllowingStateLoss skips the saved-state
            // check, and any exception thrown is swallowed.
            if (orders.isEmpty()) {
                try {
                    dismissAllowingStateLoss()
                } catch (e: Exception) {
                    //ignore
                }
            }
        }

        // Shown as the formatted value, a space and the account currency code.
        viewModel.getProfitLiveData().observe(viewLifecycleOwner) {
            (requireView().findViewById<TextView>(R.id.floatingView))?.text =
                    "${it.toProfitFormat()} ${account.currency}"
        }
    }

    private fun initOrderList() {
        requireView().findViewById<DelegateRecyclerView>(R.id.listView).addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    // The !! throws if the divider drawable cannot be loaded.
                    val drawable = requireContext().getDrawable(R.drawable.divider)!!
                    setDrawable(drawable)
                })

        requireView().findViewById<DelegateRecyclerView>(R.id.listView).addDelegate(
                OpenOrderAdapterDelegate(account.currency).apply {
                    // Receives the tapped order; MT4 accounts get the launch dialog instead of a
                    // close request.
                    closeListener = { order ->
                        if (account.platform == Platform.MT4) {
                            showMt4LaunchDialog()
                        } else {
                            requireContext().showCloseConfirmation {
                                viewModel.closePosition(order)
                            }
                        }
                    }
                })
        requireView().findViewById<DelegateRecyclerView>(R.id.listView).addDelegate(
                ShowMoreDelegate2().apply {
                    // The next page reaches the list through the same open-orders LiveData
                    // observed above.
                    onShowMore = {
                        viewModel.loadMore()
                    }
                })
    }

    private fun showMt4LaunchDialog() {
        // The positive button passes the account and ScreenName.ACCOUNT_DETAILS to the navigator;
        // cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.account_open_orders_view_text_close_mt4)
                .setPositiveButton(R.string.account_open_orders_view_button_launch) { _, _ ->
                    navigator.launchMt4App(requireActivity(), account, ScreenName.ACCOUNT_DETAILS)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // By onStart the dialog exists and holds Material's bottom sheet container, so the
            // sheet opens half expanded.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) { //Bottom Sheet
                BottomSheetBehavior.from<View>(bottomSheet).state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (targetFragment as? DismissListener)?.onDismissed()
    }

    interface DismissListener {
        fun onDismissed()
    }

    companion object {

        /**
         * Takes no arguments; the sheet gets all its data from the injected view model.
         */
        fun newInstance(): OpenOrdersDialogFragment {
            return OpenOrdersDialogFragment()
        }
    }

}
