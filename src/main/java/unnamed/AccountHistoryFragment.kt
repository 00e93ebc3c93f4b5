/*
 * Shows an account's order history as a grouped list with sticky headers, covered by a skeleton
 * placeholder until the view model delivers either items or an error. onViewCreated sets up the
 * list before building the skeleton and observing, because showItems and handleAction both hide
 * the skeleton. An empty list swaps the list for an empty view. Its button leads to trading when
 * the balance is positive and to a deposit otherwise, both passed to KycFlowController as events.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.AccountDetailsTradeClicked
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_account_history.*
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

class AccountHistoryFragment : BaseFragment2() {

    @Inject
    lateinit var app: TraderApp

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var account: AccountModel

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var historyHelper: OrdersHolder

    /**
     * The factory is injected, so viewModel must not be read before injection has run.
     */
    private val viewModel: OrderHistoryViewModel by viewModels {
        factory
    }

    // Built in onViewCreated because containerLayout exists only after inflation and changes with each view.
    private lateinit var skeleton: SkeletonScreen

    private val adapter = CountryAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(com.miralio.trader.watch.R.layout.fragment_account_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        skeleton = Skeleton.bind(containerLayout)
            .color(com.miralio.trader.watch.R.color.white)
            .layout(com.miralio.trader.watch.R.layout.fragment_trading_analytics_list_skeleton)
            .build()
        skeleton.show()

        viewModel.uiState.observe(viewLifecycleOwner) {
            handleAction(it)
        }
        viewModel.ordersLiveData.observe(viewLifecycleOwner) {
            showItems(it)
        }
    }

    /**
     * Runs on every emission, so the button text and listener are reset each time the list comes
     * back empty.
     */
    private fun showItems(items: List<GroupedItem<*>>) {
        skeleton.hide()
        emptyView.isVisible = items.isEmpty()
        listView.isVisible = items.isNotEmpty()

        if (items.isEmpty()) {
            // A balance of exactly zero, or below it, takes the deposit branch.
            if (account.balance > 0) {
                emptyActionButton.setText(com.miralio.trader.watch.R.string.account_operations_view_btn_trade)
                emptyActionButton.setOnClickListener {
                    AnalyticsTracker2.trackEvent(AccountDetailsTradeClicked(account))
                    // The terminal injector is released and the activity finished first. finish()
                    // only schedules the close, so requireActivity() still returns that activity
                    // for handleEvent.
                    app.releaseTerminalInjector()
                    requireActivity().finish()
                    stateMachine.handleEvent(
                        requireActivity(),
                        KycFlowController.FlowEvent.TradeClicked(account, ScreenName.ACCOUNT_DETAILS)
                    )
                }
            } else {
                emptyActionButton.setText(com.miralio.trader.watch.R.string.account_operations_view_btn_deposit)
                emptyActionButton.setOnClickListener {
                    stateMachine.handleEvent(
                        requireActivity(),
                        KycFlowController.FlowEvent.DepositClicked(account, ScreenName.ACCOUNT_DETAILS)
                    )
                }
            }
        }

        // One footer row is appended and tagged with the last item's group, so it sits under the
        // final header. For groups A, A, B the footer joins B, and an empty list gets no footer.
        val withTail = items.toMutableList().also {
            if (it.isNotEmpty()) it.add(GroupedItem(HistoryFooterItem, items.last().getGroup()))
        }

        adapter.setItems(withTail)
    }

    /**
     * Only errors hide the skeleton here, and any other state leaves it as it is.
     */
    private fun handleAction(uiState: BaseViewModel.UiState) {
        if (uiState is BaseViewModel.UiState.Error) {
            skeleton.hide()
            showError(uiState)
        }
    }

    private fun setupRecyclerView() {
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.addItemDecoration(DividerItemDecoration(context, 1).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), com.miralio.trader.watch.R.drawable.divider)!!)
        })
        // The sticky header decoration wraps the same adapter the list displays, so headers follow
        // that adapter's groups.
        listView.addItemDecoration(StickyHeaderDecoration(
            GroupListAdapter(
                innerAdapter = adapter,
                headerResId = com.miralio.trader.watch.R.layout.list_item_economic_calendar_header
            )
        ))

        // Delegates are added before the adapter is attached. The history delegate receives the
        // account's currency, and the footer delegate draws the appended tail row.
        adapter.addDelegate(
            AccountHistoryAdapter(account.currency)
        )
        adapter.addDelegate(HistoryFooterDelegate())
        listView.adapter = adapter
    }
}
