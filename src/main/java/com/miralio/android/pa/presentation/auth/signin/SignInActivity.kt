/*
 * Hosts the sign-in screen. It injects its fields, inflates the layout, and sets up a toolbar with
 * an up arrow and a title. It is registered as the injected OAuthManager's view from onCreate
 * until onDestroy. Login success and errors go straight to BaseActivity, and the activity closes
 * once the manager reports a loaded user.
 */
package com.miralio.android.pa.presentation.auth.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.presentation.base.BaseActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_sign_in.*
import unnamed.Navigator
import unnamed.OAuthManager
import dagger.android.AndroidInjection

class SignInActivity : BaseActivity(), OAuthManager.OAuthView {
    @Inject
    lateinit var loginManager: OAuthManager

    @Inject
    lateinit var authRouter: Navigator

    override fun onLoginSuccess() = super.onLoginSuccess()

    override fun onError(throwable: Throwable) = super.onError(throwable)

    override fun onUserLoaded(user: OAuthUser, method: OAuthManager.AuthAction) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are set before attachView
        // below reads loginManager; reading it unset would throw.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        setSupportActionBar(toolbarView)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.auth_sign_in_view_title)

        loginManager.attachView(this)
    }

    override fun onDestroy() {
        // Pairs with attachView in onCreate, so the manager's registration spans exactly the
        // activity's lifetime.
        loginManager.detachView(this)
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SignInActivity::class.java))
        }
    }
}
