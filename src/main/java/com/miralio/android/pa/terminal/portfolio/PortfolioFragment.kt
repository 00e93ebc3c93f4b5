/*
 * Shows the portfolio as three swipeable tabs for open, pending and history orders. onViewCreated
 * installs an adapter on the pager and binds the tab strip to it, so tab titles come from
 * getPageTitle. The adapter keeps a fixed list of Page entries. Each entry pairs a title with a
 * creator object that builds a new fragment when the pager asks for that position.
 */
package com.miralio.android.pa.terminal.portfolio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout
import unnamed.BaseFragment2
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.OrderHistoryFragment
import unnamed.OrderListFragment
import unnamed.PendingOrderListFragment
import unnamed.ResourceIds3

class PortfolioFragment : BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_portfolio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // childFragmentManager ties the page fragments to this fragment's lifecycle.
        requireView().findViewById<ViewPager>(ResourceIds3.pagerView).adapter = PortfolioPagerAdapter(childFragmentManager)
        // With three pages, a limit of 2 keeps every page alive while any one is shown; from page
        // 0, both pages 1 and 2 are still in range.
        requireView().findViewById<ViewPager>(ResourceIds3.pagerView).offscreenPageLimit = 2
        requireView().findViewById<TabLayout>(ResourceIds3.tabView).setupWithViewPager(requireView().findViewById(ResourceIds3.pagerView))
    }

    inner class PortfolioPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * List order sets tab order. The titles are read with getString when the adapter is built,
         * so the fragment must already be attached.
         */
        private val pages = listOf(
                Page(getString(R.string.portfolio_view_label_open_orders), OpenOrdersPageCreator),
                Page(getString(R.string.portfolio_view_label_pending_orders), PendingOrdersPageCreator),
                Page(getString(R.string.portfolio_view_label_history_orders), HistoryOrdersPageCreator)
        )

        override fun getCount(): Int = pages.size
        override fun getPageTitle(position: Int): CharSequence = pages[position].title
        /**
         * The pager calls this only when it has no fragment for the position, so each creator must
         * return a new instance.
         */
        override fun getItem(position: Int): Fragment = pages[position].creator.invoke()
    }

    data class Page(val title: String, val creator: () -> Fragment)

    /**
     * The creators are named objects that implement the function type, and each invoke call builds
     * a new fragment.
     */
    private object OpenOrdersPageCreator : () -> Fragment {
        override fun invoke(): Fragment {
            return OrderListFragment()
        }
    }

    private object PendingOrdersPageCreator : () -> Fragment {
        override fun invoke(): Fragment {
            return PendingOrderListFragment()
        }
    }

    private object HistoryOrdersPageCreator : () -> Fragment {
        override fun invoke(): Fragment {
            return OrderHistoryFragment()
        }
    }
}
