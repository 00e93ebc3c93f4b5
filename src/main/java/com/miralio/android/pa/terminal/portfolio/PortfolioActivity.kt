/*
 * Hosts the portfolio screen: onContentReady inflates the layout, makes the close image finish the
 * activity, and records a portfolio-screen analytics event each time it runs.
 */
package com.miralio.android.pa.terminal.portfolio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.miralio.android.pa.analytics.TermPortfolioScreenEvent
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.trader.watch.R
import unnamed.AnalyticsTracker2
import unnamed.ResourceIds3

class PortfolioActivity : DaggerTerminalActivity() {

    override fun onContentReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_portfolio)
        findViewById<ImageView>(ResourceIds3.closeView).setOnClickListener { finish() }

        AnalyticsTracker2.trackEvent(TermPortfolioScreenEvent)
    }

    companion object {
        /**
         * Launching needs only a calling activity, and no extras are passed.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, PortfolioActivity::class.java))
        }
    }
}
