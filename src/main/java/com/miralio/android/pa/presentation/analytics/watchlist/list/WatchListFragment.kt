/*
 * Shows a watchlist in one RecyclerView, `listView`, which holds several row types from separate
 * delegates: watchlist rows, a settings banner, a promo banner, an invite-friend row and a footer
 * row. The view model's `itemsData` drives list rebuilds, and its `uiState` drives the skeleton
 * and error views. Rows can be swiped to star or unstar them or to open price alerts, but only
 * outside broker builds. In broker builds a row click instead opens an account picker, whose
 * callback `onAccountSelected` acts on the row saved in `selectedItem`. `initialLoad`,
 * `groupFilter` and `swipeHelper` are shared between the observers and the list update code.
 */
package com.miralio.android.pa.presentation.analytics.watchlist.list

import com.ethanhua.skeleton.Skeleton

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.analytics.AssetStarred
import com.miralio.android.pa.analytics.AssetUnstarred
import com.miralio.android.pa.analytics.InstrumentDetailsTradeClicked
import com.miralio.trader.watch.R
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_watchlist.*
import unnamed.AccountModel
import unnamed.AccountTypesDiffCallback
import unnamed.AddSymbolUseCase
import unnamed.AnalyticsTracker2
import unnamed.AppSettings
import unnamed.BannerAdapter
import unnamed.BannerItem
import unnamed.BaseFragment2
import unnamed.BaseViewModel
import unnamed.Channel
import unnamed.FilteredAccountsDialog
import unnamed.SymbolCatalog
import unnamed.InstrumentUtils
import unnamed.InviteFriendAdapter
import unnamed.Navigator
import unnamed.ProfileManager
import unnamed.ScreenName
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.SwipeActionCallback
import unnamed.AppSettings2
import unnamed.KycFlowController
import unnamed.ViewModelFactory
import unnamed.WatchListAdapter
import unnamed.WatchListItem
import unnamed.WatchListSettingsBanner
import unnamed.WatchlistViewModel
import unnamed.openInBrowser
import unnamed.setVisible

class WatchListFragment : BaseFragment2(R.layout.fragment_watchlist), FilteredAccountsDialog.AccountPickListener {

    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * Created lazily from the injected `factory`, so `factory` must be injected before the first
     * access in `onViewCreated`.
     */
    private val viewModel: WatchlistViewModel by viewModels { factory }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var profileManager: ProfileManager

    @Inject
    lateinit var userConfig: AppSettings2

    @Inject
    lateinit var config: AppSettings

    @Inject
    lateinit var addInstrument: AddSymbolUseCase

    /**
     * Built lazily by `showSkeleton` and set back to null by `hideSkeleton`, so a show after a
     * hide binds a new skeleton to `contentLayout`.
     */
    private var skeletonScreen: SkeletonScreen? = null

    /**
     * Stays true until the first `itemsData` emission; `showLoadingState` reads it so the skeleton
     * only appears before any data has arrived.
     */
    private var initialLoad = true

    /**
     * Filter of the last rendered list. It is null before the first render, so the first render
     * always takes the full-refresh branch in `updateListWithGroup`.
     */
    private var groupFilter: SymbolCatalog.AssetFilter? = null

    /**
     * Set on each row click and read later by `onAccountSelected` when the picker dialog returns;
     * the shown code never clears it.
     */
    private var selectedItem: WatchListItem? = null

    /**
     * Assigned in `onViewCreated` before the observers are registered, because
     * `updateListWithGroup` calls `clearButtonCache` on it.
     */
    private lateinit var swipeHelper: SwipeActionCallback

    fun stopLoading() {
        hideSkeleton()
    }

    fun showSkeleton() {
        if (skeletonScreen == null) {
            skeletonScreen = Skeleton
                .bind(contentLayout)
                .apply {
                    color(R.color.white)
                    setLayout(R.layout.fragment_trading_analytics_list_skeleton)
                }
                .build()
        }
        skeletonScreen?.show()
    }

    fun hideSkeleton() {
        skeletonScreen?.hide()
        skeletonScreen = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeHelper = object : SwipeActionCallback(listView) {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // The position bound and the type check keep swipes off non-watchlist rows, such
                // as the `Unit` footer or the banners. Returning 0 disables swiping for that
                // holder.
                if (!config.isBrokerBuild
                    && viewHolder.adapterPosition < listView.adapter.items.size
                    && listView.adapter.items[viewHolder.adapterPosition] is WatchListItem
                )
                    return super.getMovementFlags(recyclerView, viewHolder)
                else
                    return 0
            }

            override fun createButtons(
                viewHolder: RecyclerView.ViewHolder,
                underlayButtons: MutableList<SwipeActionCallback.SwipeButton>
            ) {
                if (!config.isBrokerBuild
                    && viewHolder.adapterPosition < listView.adapter.items.size
                    && listView.adapter.items[viewHolder.adapterPosition] is WatchListItem
                ) {

                    // Assumes every holder whose item is a `WatchListItem` is a
                    // `WatchListViewHolder`; any other holder type would throw here.
                    val model = (viewHolder as WatchListAdapter.WatchListViewHolder).model
                    model?.let { item ->
                        if (viewHolder.priceAlertActive) {
                            underlayButtons.add(
                                SwipeActionCallback.SwipeButton(
                                    requireContext(),
                                    R.drawable.ic_star_delete,
                                    ContextCompat.getColor(requireActivity(), R.color.c_corporate),
                                    object : SwipeActionCallback.SwipeButtonListener {
                                        override fun onClick(position: Int) {
                                            AnalyticsTracker2.trackEvent(
                                                AssetUnstarred(
                                                    "list",
                                                    InstrumentUtils.getNormalSymbol(item.instrument)
                                                )
                                            )
                                            viewModel.removeFromWatchlist(item)
                                            // Cached buttons would still show the old star state,
                                            // so the cache is cleared to rebuild them on the next
                                            // swipe.
                                            swipeHelper.clearButtonCache()
                                        }
                                    }
                                )
                            )
                        } else
                            underlayButtons.add(
                                SwipeActionCallback.SwipeButton(
                                    requireContext(),
                                    R.drawable.ic_star_border,
                                    ContextCompat.getColor(requireActivity(), R.color.c_corporate),
                                    object : SwipeActionCallback.SwipeButtonListener {
                                        override fun onClick(position: Int) {
                                            AnalyticsTracker2.trackEvent(
                                                AssetStarred(
                                                    "list",
                                                    InstrumentUtils.getNormalSymbol(item.instrument)
                                                )
                                            )
                                            viewModel.addToWatchlist(item)
                                            swipeHelper.clearButtonCache()
                                        }
                                    }
                                )
                            )

                        // Added for every eligible row regardless of the flag: opens price alerts
                        // for the row's symbol.
                        underlayButtons.add(
                            SwipeActionCallback.SwipeButton(
                                requireContext(),
                                R.drawable.ic_watchlist_price_alert,
                                ContextCompat.getColor(requireActivity(), R.color.c_success),
                                object : SwipeActionCallback.SwipeButtonListener {
                                    override fun onClick(position: Int) {
                                        navigator.openPriceAlerts(requireActivity(), item.instrument.symbol, ScreenName.WATCHLIST)
                                    }
                                }
                            )
                        )
                    }
                }
            }
        }


        val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        // The `!!` throws if the divider drawable cannot be resolved.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        listView.addItemDecoration(dividerItemDecoration)

        val watchListAdapter = WatchListAdapter().apply {
            // Uses the same `searchContext` object as the view model, so rows highlight against
            // the current search.
            highlight = viewModel.searchContext

            // In broker builds, target request code 100 ties the dialog back to this fragment,
            // which then receives `onAccountSelected`.
            itemClickListener = { item ->
                selectedItem = item
                if (!config.isBrokerBuild) {
                    navigator.openInstrumentDetails(requireActivity(), item.instrument.symbol, null, ScreenName.WATCHLIST)
                } else {
                    val addAccountDialog = FilteredAccountsDialog.create()
                    addAccountDialog.setTargetFragment(this@WatchListFragment, 100)
                    addAccountDialog.show(
                        parentFragmentManager,
                        FilteredAccountsDialog::class.java.simpleName
                    )
                }
            }
        }

        listView.addDelegate(watchListAdapter)

        val settings = WatchListSettingsBanner().apply {
            setOnSettingsClick {
                navigator.openWatchListSettings(requireActivity(), false)
            }
        }

        listView.addDelegate(
            settings
        )

        val traderBanner = BannerAdapter().apply {
            onDownloadClick = {
                requireContext().openInBrowser(config.buildCrossPromotionUrl(Channel.Instruments))
            }
            // Removes the row straight from the adapter's item list, without going through the
            // view model. The stored close time then keeps `appendPromoItem` from re-adding the
            // banner for two days.
            onCloseClick = { position ->
                config.setTraderBannerCloseTime(Date().time)
                listView.adapter.items.removeAt(position)
                listView.adapter.notifyItemRemoved(position)
            }
        }

        listView.addDelegate(traderBanner)

        val inviteFriend = InviteFriendAdapter("watchlist")
        listView.addDelegate(inviteFriend)

        // Every emission rebuilds the whole list with the current group. If `groupData` has no
        // value yet, `NoneAssets` is used, which gets no footer.
        viewModel.itemsData.observe(viewLifecycleOwner, {
            val group =
                viewModel.groupData.value ?: SymbolCatalog.AssetFilter.NoneAssets
            updateListWithGroup(it, group)
        })

        viewModel.uiState.observe(viewLifecycleOwner, {
            handleState(it)
        })

    }

    fun appendGroupFooter(
        list: List<Any?>,
        group: SymbolCatalog.AssetFilter
    ): List<Any?> {
        // Copies the list so the caller's list is never mutated.
        return ArrayList(list).apply {
            // Unit stands for the footer row of the watchlist group
            if (group is SymbolCatalog.AssetFilter.Watchlist) {
                add(Unit)
            }
        }
    }

    /**
     * Adds `BannerItem` only in broker builds, once at least 2 × 24 × 60 × 60 × 1000 = 172,800,000
     * ms have passed since the stored close time. For example, a banner closed one day ago stays
     * hidden. When nothing is added, the same list instance is returned.
     */
    fun appendPromoItem(list: List<Any?>): List<Any?> {
        var result = list
        if (config.isBrokerBuild) {
            val currentTime = Date().time
            if (currentTime - config.getTraderBannerCloseTime() >= 2 * 24 * 60 * 60 * 1000L) {
                result = ArrayList(result)
                result.add(BannerItem)
            }
        }

        return result
    }

    private fun updateListWithGroup(list: List<Any>, group: SymbolCatalog.AssetFilter) {
        // The first data emission ends the initial skeleton and flips `initialLoad` to false for
        // good.
        if (initialLoad) {
            initialLoad = false
            stopLoading()
        }

        // Captured before `setItems` so the diff can compare the previous rows with the new ones.
        val oldItems = listView.adapter.items ?: emptyList<Any>()
        val items = appendPromoItem(appendGroupFooter(list, group))

        listView.adapter.setItems(items)

        // The same filter class means an incremental update, so DiffUtil animates the changes. A
        // different class, or the first render, gets a full refresh. For example, switching from
        // `Watchlist` to another filter drops the footer and redraws everything.
        if (groupFilter?.javaClass == group.javaClass) {
            val diff = DiffUtil.calculateDiff(AccountTypesDiffCallback(oldItems, items))
            diff.dispatchUpdatesTo(listView.adapter)
        } else {
            listView.adapter.notifyDataSetChanged()
        }
        // Items and positions may have moved, so cached swipe buttons are discarded.
        swipeHelper.clearButtonCache()

        groupFilter = group
    }

    private fun handleState(state: BaseViewModel.UiState) {
        when (state) {
            is BaseViewModel.UiState.Error -> showError()
            // The `Done` state shows the skeleton before the first data and hides it afterwards,
            // and `Idle` hides it.
            BaseViewModel.UiState.Done -> showLoadingState()
            BaseViewModel.UiState.Idle -> stopLoading()
        }
    }

    fun showError() {
        errorLayout.setVisible(true)
        // Sets a new listener on each error. Retry hides the error view and resubscribes the view
        // model.
        retryButton.setOnClickListener {
            hideErrorLayout()
            viewModel.subscribe()
        }
    }

    fun showLoadingState() {
        if (initialLoad) {
            showSkeleton()
        } else {
            hideSkeleton()
        }
    }

    /**
     * Tracks the trade click, then adds the selected row's symbol through the use case. The
     * subscription's result and errors are ignored. If no row was selected, the symbol add is
     * skipped, but the KYC flow still receives `TradeClicked` with an undefined screen name.
     */
    override fun onAccountSelected(account: AccountModel) {
        AnalyticsTracker2.trackEvent(InstrumentDetailsTradeClicked(account))
        selectedItem?.instrument?.symbol?.let {
            addInstrument.execute(AddSymbolUseCase.Params(it)).subscribe()
        }
        stateMachine.handleEvent(
            requireActivity(),
            KycFlowController.FlowEvent.TradeClicked(account, ScreenName.UNDEFINED)
        )
    }

    private fun hideErrorLayout() {
        errorLayout.setVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
