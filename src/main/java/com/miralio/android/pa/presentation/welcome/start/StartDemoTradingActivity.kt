/*
 * Shows a demo account's balance and a trade button. Once the layout and toolbar are set, the
 * activity attaches to the presenter and receives the account through populate. A tap on the
 * button records an analytics event, sends TradeClicked with DEMO_WELCOME to the KYC flow
 * controller, then closes the screen.
 */
package com.miralio.android.pa.presentation.welcome.start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.miralio.android.pa.analytics.StartDemoTradingTradeClicked
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.KycFlowController
import unnamed.ScreenName
import unnamed.AccountPresenter3
import unnamed.StartDemoTradingView
import unnamed.toMoneyFormatWithCurrency

class StartDemoTradingActivity : DaggerWatchListActivity(),
        StartDemoTradingView {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var presenter: AccountPresenter3

    @Inject
    lateinit var stateMachine: KycFlowController

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_start_demo_trading)
        setupToolbar()

        // Attach comes after setContentView because populate looks up views by id, and those
        // lookups only find views once the content is set.
        presenter.attachView(this)
    }

    override fun onInjectedDestroy() {
        presenter.destroy()
    }

    fun setupToolbar() {
        val toolbarView = findViewById<Toolbar>(R.id.toolbarView)
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.start_demo_trading_view_title)
    }

    override fun populate(accountModel: AccountModel) {
        val amount = accountModel.displayedBalance
        findViewById<TextView>(R.id.amountView).text =
                amount.toMoneyFormatWithCurrency(accountModel.currency)
        val tradeButtonView = findViewById<LinearLayout>(R.id.tradeButton)
        // Each populate call replaces the listener, so a tap always uses the account from the
        // latest call.
        tradeButtonView.setOnClickListener {
            AnalyticsTracker2.trackEvent(StartDemoTradingTradeClicked(accountModel))
            stateMachine.handleEvent(this, KycFlowController.FlowEvent.TradeClicked(accountModel, ScreenName.DEMO_WELCOME))
            // Finishing keeps a back press on the next screen from returning here.
            finish()
        }
    }

    companion object Launcher {
        /**
         * No extras are sent, so the account shown comes only from the presenter.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, StartDemoTradingActivity::class.java))
        }
    }
}
