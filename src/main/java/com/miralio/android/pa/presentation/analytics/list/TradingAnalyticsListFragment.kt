/*
 * Renders the trading analytics list that an injected presenter supplies through the ItemListView
 * callbacks. The presenter is attached at the end of onViewCreated, after the divider and all five
 * item delegates are registered, and it is destroyed in onDestroyView. Each list from showItems is
 * decorated before display: a rate prompt or a partner invite may be inserted at index 2, and then
 * a show-more or footer item may be appended. A skeleton screen laid over the swipe layout covers
 * loading; it is built once per view and dropped with it.
 */
package com.miralio.android.pa.presentation.analytics.list

import com.ethanhua.skeleton.Skeleton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.miralio.android.pa.presentation.rate.RateMeView
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_trading_analytics_list.*
import unnamed.AnalyticsAdapter
import unnamed.AppSettings
import unnamed.AppSettings2
import unnamed.BaseFragment2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.InviteFriendAdapter
import unnamed.InviteFriendItem
import unnamed.ItemListView
import unnamed.Navigator
import unnamed.ProfileManager
import unnamed.RateItem
import unnamed.RateItemDelegate
import unnamed.SelectionState
import unnamed.ShowMoreAdapter
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.TradingAnalyticsAdapter
import unnamed.TradingAnalyticsListPresenter
import unnamed.daysFromNow
import unnamed.visible

class TradingAnalyticsListFragment : BaseFragment2(), ItemListView {

    @Inject
    lateinit var presenter: TradingAnalyticsListPresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var profileManager: ProfileManager

    @Inject
    lateinit var userConfig: AppSettings2

    @Inject
    lateinit var config: AppSettings

    @Inject
    lateinit var analyticsContext: SelectionState

    /**
     * Built lazily by showEmpty and set back to null in onDestroyView, so each new view gets a
     * skeleton bound to its own swipe layout.
     */
    private var skeletonScreen: SkeletonScreen? = null

    /**
     * Hides the list and shows the error layout; the retry button restores both and asks the
     * presenter to refresh.
     */
    override fun showProgress() {
        swipeRefreshLayout.visible(false)
        errorLayout.visible(true)
        retryButton.setOnClickListener {
            swipeRefreshLayout.visible(true)
            errorLayout.visible(false)
            presenter.refresh()
        }
    }

    override fun showItems(list: List<*>) {
        // The rate item is inserted first so that insertPartnerInvite sees it and skips the
        // invite. For example, 5 items with the rate prompt due become 6, with RateItem at index 2
        // and no invite.
        val itemsWithInvite = list.insertRateMe().insertPartnerInvite()
        // A show-more item is appended only to a non-empty list while analyticsContext.limit is
        // set; otherwise isShowFooter decides on the footer. Continuing the example, a set limit
        // gives 7 items ending in ShowMoreItem.
        listView.setData(
            if (itemsWithInvite.isNotEmpty() && analyticsContext.limit != null) {
                itemsWithInvite.appendLoadMoreItem()
            } else {
                if (analyticsContext.isShowFooter) {
                    itemsWithInvite.appendFooterItem()
                } else {
                    itemsWithInvite
                }
            }
        )
    }

    // The invite item takes position 2 unless a rate item is already shown or it was dismissed less than 3 days ago
    private fun List<*>.insertPartnerInvite(): List<*> {
        val last = userConfig.inviteNotNowDate
        // size > 2 keeps index 2 inside the list, so at least three items are needed. A null
        // inviteNotNowDate counts as no earlier dismissal.
        return if (profileManager.profile.partnerInviteEnabled && size > 2 && !any { it is RateItem } && (last == null || last.daysFromNow() >= 3)) {
            toMutableList().apply {
                add(2, InviteFriendItem)
            }
        } else this
    }

    private fun List<*>.appendFooterItem(): List<*> {
        // Works on a copy, so the caller's list is left unchanged; appendLoadMoreItem does the
        // same.
        return toMutableList().apply {
            add(AnalyticsAdapter.ClickItem)
        }
    }

    // The rate item takes position 2 once at least 2 days have passed since the first login
    private fun List<*>.insertRateMe(): List<*> {
        val firstLoginDate = config.getFirstLoginDate()
        // A true isAskedToRate or a missing first login date blocks the prompt. A list of 2 or
        // fewer items never gets it.
        return if (size > 2 && !userConfig.isAskedToRate && firstLoginDate != null && firstLoginDate.daysFromNow() >= 2) {
            toMutableList().apply {
                add(2, RateItem(RateMeView.RateMeState.GENERAL))
            }
        } else {
            this
        }
    }

    private fun List<*>.appendLoadMoreItem(): List<*> {
        return toMutableList().apply {
            add(ShowMoreAdapter.ShowMoreItem)
        }
    }

    override fun onRefresh() {
        // Brings the list back from the error state and starts the refresh spinner, which onRetry
        // turns off.
        resetState()
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Undoes showProgress: the list is shown again and the error layout hidden.
     */
    private fun resetState() {
        swipeRefreshLayout.visible(true)
        errorLayout.visible(false)
    }

    override fun onRetry() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showEmpty() {
        // Only the first call builds the skeleton; later calls reuse it and show it again until
        // onDestroyView clears it.
        if (skeletonScreen == null) {
            skeletonScreen = Skeleton.bind(swipeRefreshLayout).apply {
                color(R.color.white)
                layout(R.layout.fragment_trading_analytics_list_skeleton)
            }.build()
        }
        skeletonScreen?.show()
    }

    override fun clearItems() {
        // Hides the skeleton and leaves the list data as it is.
        skeletonScreen?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trading_analytics_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the presenter together with the view, pairing with the attachView call in
        // onViewCreated.
        presenter.destroy()
        skeletonScreen = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        })

        // Each delegate renders one kind of item from showItems. Analytics rows open details by
        // id, the show-more row asks the presenter for more items, and the footer opens the watch
        // list instruments.
        listView.addDelegate(TradingAnalyticsAdapter().apply {
            onItemClick = {
                navigator.openTradingAnalyticsDetails(requireActivity(), it.id)
            }
        })

        listView.addDelegate(ShowMoreAdapter().apply {
            onShowMoreClick = {
                presenter.loadMore()
            }
        })

        listView.addDelegate(AnalyticsAdapter().apply {
            onClickAction = {
                navigator.openWatchListInstruments(requireActivity(), true)
            }
        })

        listView.addDelegate(RateItemDelegate())
        listView.addDelegate(InviteFriendAdapter("ta"))

        // Pull-to-refresh only calls presenter.refresh(); the spinner state is set through
        // onRefresh and onRetry.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.refresh()
        }
        // Attached last so that presenter callbacks arrive only after the list has its delegates.
        presenter.attachView(this)
    }
}
