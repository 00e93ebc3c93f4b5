/*
 * Lists MT5 accounts in two swipeable tabs, trading and demo. Each tab is an AccountListFragment
 * built from the same filter but with a different server type. Setup runs in onContentReady, which
 * the base class calls only after injection, so config and navigator are ready by then. Picking an
 * account in either tab calls onAccountSelected, which opens the terminal and closes this list.
 * The title changes for broker builds.
 */
package com.miralio.android.pa.terminal.account.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_terminal_account_list.*
import unnamed.AccountListFragment
import unnamed.AccountModel
import unnamed.AccountsFilter
import unnamed.AccountsPagerAdapter
import unnamed.AppSettings
import unnamed.Navigator
import unnamed.Page
import unnamed.ScreenName

internal class AccountListActivity : DaggerTerminalActivity(), AccountListFragment.OnAccountSelectedListener {

    @Inject
    lateinit var config: AppSettings

    @Inject
    lateinit var navigator: Navigator

    /** Opens the terminal for the tapped account; the terminal's entry screen (CLEAR_TOP) starts its new session. */
    override fun onAccountSelected(account: AccountModel) {
        navigator.openMiralioTerminal(this, account, ScreenName.TERMINAL)
        // Finishing takes the list off the back stack, so Back from the terminal does not return
        // here.
        finish()
    }

    companion object {
        /**
         * The caller is an Activity, so startActivity needs no new-task flag.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, AccountListActivity::class.java))
        }
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        // The layout is set here rather than in onCreate, because the base class's final onCreate
        // calls this hook only once injection has succeeded.
        setContentView(R.layout.activity_terminal_account_list)

        closeView.setOnClickListener { finish() }

        val platform = Platform.MT5
        // Both tabs share this same set of seven account types.
        val types = setOf(
            AccountType.Standard,
            AccountType.StandardPlus,
            AccountType.Pro,
            AccountType.StandardCent,
            AccountType.Ecn,
            AccountType.Raw,
            AccountType.Zero
        )

        // Shared base filter; each tab copies it and changes only serverType, so real and demo
        // lists stay otherwise identical.
        val accountsFilter = AccountsFilter(platform = platform, accountTypes = types)
        // Each Page pairs a tab label with a lambda that creates its fragment: the trading tab
        // uses REAL servers and the demo tab uses DEMO.
        val tabsData = listOf(
            Page(getString(R.string.terminal_account_list_view_tab_label_trading)) {
                AccountListFragment.newInstance(accountsFilter.copy(serverType = ServerType.REAL))
            },
            Page(getString(R.string.terminal_account_list_view_tab_label_demo)) {
                AccountListFragment.newInstance(accountsFilter.copy(serverType = ServerType.DEMO))
            }
        )
        // The adapter gets the support fragment manager to host the tab fragments.
        // setupWithViewPager is called after the adapter is set, so the tabs take their titles
        // from it.
        pagerView.adapter = AccountsPagerAdapter(supportFragmentManager, tabsData)
        tabView.setupWithViewPager(pagerView)

        // Broker builds show their own title string, and all other builds show the default one.
        titleView.setText(if (config.isBrokerBuild) R.string.terminal_account_list_view_title_broker else R.string.terminal_account_list_view_title)
    }
}
