/*
 * Offers to enable fingerprint unlock as one step of the flow run by KycFlowController. Every exit
 * (allow, later or back) asks stateMachine for the next step, and only allow calls refreshToken
 * first.
 */
package com.miralio.android.pa.presentation.security

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.Navigator
import unnamed.KycFlowController
import unnamed.OAuthManager
import unnamed.ResourceIds

class FingerprintActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var loginManager: OAuthManager

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_fingerprint)
        setupToolbar()
        setTitle(R.string.auth_fingerprint_view_title)
        findViewById<Button>(ResourceIds.allowView).setOnClickListener {
            // Allow refreshes the token before moving on and finishing; later skips the refresh.
            loginManager.refreshToken()
            stateMachine.showNextStep(this)
            finish()
        }

        findViewById<Button>(ResourceIds.laterView).setOnClickListener {
            stateMachine.showNextStep(this)
            finish()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ResourceIds.toolbarView))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The next step is requested before super.onBackPressed finishes the activity, so back
        // acts like later.
        stateMachine.showNextStep(this)
        super.onBackPressed()
    }

    companion object Launcher {
        fun launch(context: Activity) {
            context.startActivity(Intent(context, FingerprintActivity::class.java))
        }
    }
}
