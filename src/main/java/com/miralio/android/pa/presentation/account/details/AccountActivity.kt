/*
 * Shows the details of one account. launch rebuilds the terminal injector for that account before
 * starting the activity, so the account, factory and helpers injected here belong to it.
 * onContentReady picks the toolbar title and fragment from the account's group and type. It shows
 * the settings menu item only for tradable trading or social accounts. Refreshing goes through
 * startTransition on each resume and on pull-to-refresh. The injector is released when the user
 * backs out from the last fragment.
 */
package com.miralio.android.pa.presentation.account.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.AccountDetailsScreenEvent
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.utils.TransitionCompleteListener
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AccountHistoryFragment
import unnamed.AccountModel
import unnamed.AccountPartnerFragment
import unnamed.AccountSettingsDialog
import unnamed.AccountSettingsFragment2
import android.app.ActivityOptions
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.BaseViewModel
import unnamed.CryptoAddressFragment
import androidx.lifecycle.Observer
import unnamed.OrdersHolder
import unnamed.RefreshAccountViewModel
import unnamed.ResourceIds3
import unnamed.ScreenName
import unnamed.ViewModelFactory

class AccountActivity : DaggerTerminalActivity() {

    companion object {

        fun launch(
            activity: Activity,
            account: AccountModel,
            showOpenOrders: Boolean = false,
            ordersCount: Int = 0,
            sharedView: View? = null
        ) {
            // The old injector is released first, so the new activity is injected with the given
            // account rather than a previously opened one.
            val application = activity.application as TraderApp
            application.releaseTerminalInjector()
            application.createTerminalInjector(account, ScreenName.ACCOUNT_DETAILS)

            Intent(activity, AccountActivity::class.java).run {
                putExtra("show_open_orders", showOpenOrders)
                putExtra("orders_count", ordersCount)
                // startTransition reads this flag to decide whether to wait for the shared-element
                // transition before refreshing.
                putExtra("shared_element", sharedView != null)
                if (sharedView != null) {
                    // The name "card" must match the transition name of the shared view in the
                    // opened layout, or no shared-element animation runs.
                    val options = ActivityOptions.makeSceneTransitionAnimation(activity, sharedView, "card")
                    activity.startActivity(this, options.toBundle())
                } else {
                    activity.startActivity(this)
                }
            }
        }
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var account: AccountModel

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var ordersHolder: OrdersHolder

    @Inject
    lateinit var transitionComplete: TransitionCompleteListener

    /**
     * Built by the injected factory, so it is first touched in onContentReady, after injection.
     */
    private val viewModel by viewModels<RefreshAccountViewModel> { factory }

    /**
     * Read by onPrepareOptionsMenu. It becomes true only on the tradable trading/social path,
     * followed by invalidateOptionsMenu so the menu is prepared again.
     */
    private var settingsVisible = false

    /**
     * Runs on every resume and on pull-to-refresh. Any running refresh is cancelled first, and the
     * new one starts when the shared-element transition ends, or at once when the screen was
     * opened without one (no enter transition runs then).
     */
    private fun startTransition() {
        viewModel.cancelRefreshContext()

        if (!intent.getBooleanExtra("shared_element", false)) return viewModel.refreshAccount()
        transitionComplete.observeTransitionEnd(this) {
            viewModel.refreshAccount()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIds3.toolbarView)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    fun showFragment(baseFragment: Fragment) {
        // Replaces without adding to the back stack, so only one of these fragments is held in the
        // container at a time.
        supportFragmentManager.beginTransaction().replace (R.id.containerLayout, baseFragment).commit()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onBackPressed() {
        // With at most one back-stack entry, leaving the fragment means leaving the screen, so the
        // account's injector is released before finishing.
        if (supportFragmentManager.backStackEntryCount<=1) {
            (application as TraderApp).releaseTerminalInjector()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_account, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation reuses onBackPressed, so it releases the injector in the same way.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_settings -> {
                AccountSettingsDialog.create().show(supportFragmentManager, AccountSettingsDialog::class.java.simpleName)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_settings)?.apply {
            isVisible = settingsVisible
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        startTransition()
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_account)
        setupToolbar()

        AnalyticsTracker2.trackEvent(AccountDetailsScreenEvent)

        viewModel.initializeComponents()
        // Clears the pull-to-refresh spinner for every UI state other than Done.
        viewModel.uiState.observe(this, Observer {
            if (it !is BaseViewModel.UiState.Done)
                findViewById<SwipeRefreshLayout>(ResourceIds3.swipeRefreshLayout).isRefreshing = false
        })

        // A "trading" or "social" account with a tradable type gets the history fragment and the
        // settings item. A non-tradable one gets the settings fragment. Other groups are chosen by
        // type, and types other than Partner and Crypto get no title and no fragment.
        when (account.group) {
            in listOf("trading", "social") -> {
                supportActionBar?.title = getString(R.string.account_details_view_type_trading)
                if (account.accountType.isTradable) {
                    settingsVisible = true
                    showFragment(AccountHistoryFragment())
                    invalidateOptionsMenu()
                } else {
                    showFragment(AccountSettingsFragment2())
                }
            }
            else -> when (account.accountType) {
                AccountType.Partner -> {
                    supportActionBar?.title = getString(R.string.account_details_view_type_partner)
                    showFragment(AccountPartnerFragment())
                }
                AccountType.Crypto -> {
                    supportActionBar?.title = getString(R.string.account_details_view_type_crypto)
                    showFragment(CryptoAddressFragment())
                }
                else -> {
                }
            }
        }

        findViewById<SwipeRefreshLayout>(ResourceIds3.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The qualified this is needed because plain this here refers to the anonymous
                // listener object.
                this@AccountActivity.startTransition()
            }
        })
    }
}
