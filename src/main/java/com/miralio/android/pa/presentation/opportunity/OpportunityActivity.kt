/*
 * Shows trading opportunities in three tabs, one list each for the day, week and month periods,
 * inside a pager. TabsAdapter is the single source for the pages: it builds each tab's fragment
 * and supplies its title. TabLayoutMediator asks the adapter for those titles and keeps the tab
 * strip and pager in step. Swiping is turned off, so switching happens only by tapping a tab. The
 * companion launch opens the screen from any Context.
 */
package com.miralio.android.pa.presentation.opportunity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_opporunity.*
import unnamed.Navigator
import unnamed.OpportunityListFragment
import unnamed.Page

class OpportunityActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var navigator: Navigator


    private val tabsAdapter by lazy { TabsAdapter() }


    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_opporunity)
        setupToolbar()
        pagerView.adapter = tabsAdapter
        // With three pages, a limit of 2 on each side keeps every tab's fragment alive whichever
        // tab is shown, so switching tabs does not rebuild its list.
        pagerView.offscreenPageLimit = 2
        // With swiping off, a tab tap is the only way to change page.
        pagerView.isUserInputEnabled = false
        // This has to run after the adapter is set, because attach needs the pager's adapter to
        // build the tabs.
        TabLayoutMediator(tabLayout, pagerView) { tab, position ->
            tab.text = tabsAdapter.getTabTitle(position)
        }.attach()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        title = getString(R.string.trading_opportunities_label_title)
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener { finish() }
        // Zero margins put the title right beside the close icon.
        toolbarView.setTitleMargin(0, 0, 0, 0)
    }

    /**
     * Inner so it can call the activity's getString and pass the activity as the fragment host.
     */
    private inner class TabsAdapter : FragmentStateAdapter(this@OpportunityActivity) {
        /**
         * Order sets the positions: 0 is day, 1 is week, 2 is month. Fragments are wrapped in
         * lambdas so each one is only made when the pager asks for it.
         */
        private val tabs = listOf(
                Page(getString(R.string.instrument_details_view_label_day), { OpportunityListFragment.newInstance(Period.DAY) }),
                Page(getString(R.string.instrument_details_view_label_week), { OpportunityListFragment.newInstance(Period.WEEK) }),
                Page(getString(R.string.instrument_details_view_label_month), { OpportunityListFragment.newInstance(Period.MONTH) }))

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each call builds a new fragment.
            return tabs[position].creator.invoke()
        }

        fun getTabTitle(position: Int): String {
            return tabs[position].title
        }


    }


    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, OpportunityActivity::class.java)
            // Starting an activity from outside an activity requires a new task
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }


}
