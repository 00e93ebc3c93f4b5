/*
 * Shows the check-code screen and closes it once the OAuth manager reports a loaded user. The
 * listener is attached in onCreate and detached in onDestroy, so callbacks reach only a live
 * activity. The companion launcher starts it from any Activity.
 */
package com.miralio.android.pa.presentation.security

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.presentation.base.di.DaggerBaseActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.OAuthManager

class CheckCodeActivity : DaggerBaseActivity() {

    @Inject
    lateinit var loginManager: OAuthManager

    private val loginListener = object : OAuthManager.OAuthView {
        override fun onUserLoaded(user: OAuthUser, method: OAuthManager.AuthAction) {
            // Posting makes finish() run on the main thread whatever thread delivers onUserLoaded;
            // the user and action arguments are not used.
            Handler(Looper.getMainLooper()).post {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_code)
        loginManager.attachView(loginListener)
    }

    override fun onDestroy() {
        loginManager.detachView(loginListener)
        super.onDestroy()
    }

    companion object Launcher {
        fun launch(context: Activity) {
            context.startActivity(Intent(context, CheckCodeActivity::class.java));
        }
    }

}
