/*
 * Hosts a trading terminal for one account in its own activity. launch packs the account's number,
 * server, server type and account type into intent extras. onActivityReady reads them back and
 * either shows a TerminalFragment or finishes when any of them is missing. Fragments replace each
 * other inside containerView and are added to the back stack, and back navigation closes the
 * activity rather than leaving an empty container.
 */
package com.miralio.android.pa.presentation.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.Navigator
import unnamed.TerminalFragment

class TradeActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var profile: Profile

    companion object {

        private const val EXTRA_LOGIN = "EXTRA_LOGIN"
        private const val EXTRA_SERVER = "EXTRA_SERVER"
        private const val EXTRA_SERVER_TYPE = "EXTRA_SERVER_TYPE"
        private const val EXTRA_ACCOUNT_TYPE = "EXTRA_ACCOUNT_TYPE"

        /**
         * With a null account the intent carries no extras, so onActivityReady finishes the
         * activity right after it is created.
         */
        fun launch(context: Context, account: AccountModel? = null) {
            account?.run {
                startTrade(context, number, server, serverType, accountType)
            } ?: context.startActivity(Intent(context, TradeActivity::class.java))
        }

        private fun startTrade(
            context: Context,
            number: String,
            server: String,
            serverType: ServerType,
            accountType: AccountType
        ) {
            val tradeIntent = Intent(context, TradeActivity::class.java)
            tradeIntent.putExtra(EXTRA_LOGIN, number)
            tradeIntent.putExtra(EXTRA_SERVER, server)
            // ServerType and AccountType travel as Serializable extras and are read back with
            // getSerializableExtra and a safe cast in onActivityReady.
            tradeIntent.putExtra(EXTRA_SERVER_TYPE, serverType)
            tradeIntent.putExtra(EXTRA_ACCOUNT_TYPE, accountType)
            context.startActivity(tradeIntent)
        }
    }

    fun showAccount(login: String, server: String, serverType: ServerType, accountType: AccountType) {
        showFragment(TerminalFragment.newInstance(login, server, serverType, accountType))
    }

    override fun onBackPressed() {
        // A count of one means only the first fragment is stacked. Popping it would leave the
        // container empty, so the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // This pairs with onResume: the screen slides up on entry and slides down when it is left.
        overridePendingTransition(R.anim.abc_fade_in, com.miralio.trader.watch.R.anim.slide_out_down)
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(com.miralio.trader.watch.R.anim.slide_in_up, R.anim.abc_fade_out)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(com.miralio.trader.watch.R.layout.activity_trade)
        setupToolbar()
        val login = intent.getStringExtra(EXTRA_LOGIN)
        val server = intent.getStringExtra(EXTRA_SERVER)
        val serverType = intent.getSerializableExtra(EXTRA_SERVER_TYPE) as? ServerType
        val accountType = intent.getSerializableExtra(EXTRA_ACCOUNT_TYPE) as? AccountType
        // Any missing or wrong-typed extra finishes the activity, as happens when launch is called
        // without an account.
        if (login == null || server == null || serverType == null || accountType == null) {
            finish()
        } else {
            showAccount(login, server, serverType, accountType)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.run {
            beginTransaction().apply {
                // The slide animations apply only when something is already stacked, so the first
                // fragment appears without a slide.
                if (backStackEntryCount > 0) {
                    setCustomAnimations(
                        com.miralio.trader.watch.R.anim.slide_from_right, R.anim.abc_fade_out,
                        com.miralio.trader.watch.R.anim.slide_from_left, R.anim.abc_fade_out
                    )
                }
                // Back-stack entries are tagged with the fragment's simple class name. Each
                // showFragment call adds one entry, and onBackPressed counts these entries.
                addToBackStack(fragment::class.java.simpleName)
                replace(com.miralio.trader.watch.R.id.containerView, fragment)
            }.commit()
        }
    }
}
