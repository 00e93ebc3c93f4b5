/*
 * Hosts the news tab: it adds a news list child fragment and, for experiment variant B, an advice
 * list. It also sets up a watchlist/all tab switch and pull-to-refresh. Refreshes and tab choices
 * go to NewsAdviceViewModel. Its advice load state stops the refresh spinner and swaps the news
 * container for an empty view.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.miralio.android.pa.widget.OnlyVerticalSwipeRefreshLayout
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

class NewsFragment : BaseFragment2(R.layout.fragment_tab_news) {

    @Inject
    lateinit var navigator : Navigator

    @Inject
    lateinit var experimentManager: ExperimentManager

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var config: AppSettings
    @Inject
    lateinit var featureFlags: AppSettings2

    /**
     * The view model is created lazily through the injected factory, so factory must be injected
     * before the first access.
     */
    private val viewModel by viewModels<NewsAdviceViewModel> { factory }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // commitNow adds the news list synchronously, while the advice fragment is committed
        // asynchronously.
        setupNewsFragment()
        setupAdviceFragment()
        // A pull refreshes news with true, where the visibility hint passes false, and asks the
        // view model about advice again.
        requireView().findViewById<OnlyVerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            viewModel.refreshNews(true)
            viewModel.isAdviceEnabled()
        }
        viewModel.getAdviceState().observe(this) {
            when(it) {
                // Empty still shows the news container; only a Loaded count of zero shows the
                // empty view.
                LoadState.Empty -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    updateVisibility(false)

                }
                is LoadState.Loaded -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    updateVisibility(it.count == 0)
                }
                // The spinner keeps running while loading and stops only on Empty or Loaded.
                LoadState.Loading -> {
                    updateVisibility(false)
                }
            }
        }
        setupTabs()
    }

    private fun setupAdviceFragment() {
        val resolveGroup =
            experimentManager.resolveGroup(ExperimentManager.ExpertAdviceExperiment)
        // Only variant B enables the advice list and both section headers; any other group hides
        // them and adds no advice fragment.
        val isEnabled = resolveGroup == ExperimentManager.Variant.B
        requireView().findViewById<TextView>(R.id.adviceHeaderView).isVisible = isEnabled
        requireView().findViewById<TextView>(R.id.newsHeaderView).setVisible(isEnabled)
        if (isEnabled) {
            childFragmentManager.commit {
                replace(R.id.adviceListFragment, AdviceListFragment())
            }
        }
    }

    private fun setupNewsFragment() {
        childFragmentManager.commitNow {
            replace(R.id.newsContainer, NewsFragment2())
        }
    }

    private fun setupTabs() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tag tells whether the tab shows the watchlist only
        val tab1 = tabLayout.newTab().setTag(true)
            .apply {
                setCustomView(R.layout.item_tab)
                customView?.findViewById<TextView>(R.id.textView)?.setText(R.string.assets_view_label_watchlist)
                customView?.findViewById<ImageView>(R.id.badgeView)
                    ?.setImageResource(R.drawable.ic_star)
            }
        tabLayout.addTab(tab1)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.assets_view_label_all).setTag(false))
        // The listener is registered after both tabs are added, so the automatic selection of the
        // first added tab does not reach it, and only later selections call setEnabled. The cast
        // relies on every tab carrying a Boolean tag.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val isWatchlist = tab.tag as Boolean
                viewModel.setEnabled(isWatchlist)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbarView).setTitle(R.string.news_view_title)
    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes with false each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            viewModel.refreshNews(false)
        }
    }

    /**
     * Shows exactly one of the news container and the empty view; when isEmpty is true, the empty
     * view is the one shown.
     */
    private fun updateVisibility(isEmpty: Boolean) {
        val newsContainer = requireView().findViewById<FrameLayout>(R.id.newsContainer)
        newsContainer.setVisible(!isEmpty)
        val emptyViewContainer = requireView().findViewById<LinearLayout>(R.id.emptyNewsView)
        emptyViewContainer.setVisible(isEmpty)
    }
}
