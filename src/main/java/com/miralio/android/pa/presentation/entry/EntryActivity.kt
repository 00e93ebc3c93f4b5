/*
 * Hosts the entry flow in one container, swapping splash, code check, channel, update and entry
 * screens as LoginPresenter calls back through the view methods. Each swap goes through
 * replaceFragment and also sets the toolbar's visibility. The presenter is attached in onCreate
 * only after the layout and toolbar exist, and it is destroyed in onDestroy. Sign-in tries to save
 * the user's credentials with the Google Play Credentials API. The continuation is kept in
 * pendingAction so that onActivityResult can resume it after a resolution screen.
 */
package com.miralio.android.pa.presentation.entry

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.RegisterClickedEvent
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.presentation.auth.signin.SignInActivity
import com.miralio.android.pa.presentation.base.di.DaggerBaseActivity
import com.miralio.android.pa.presentation.security.CheckCodeFragment
import com.miralio.trader.watch.R
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.common.api.ResolvableApiException
import javax.inject.Inject
import unnamed.Navigator
import unnamed.AppSettings
import unnamed.AnalyticsTracker2
import unnamed.Channel
import unnamed.ChannelListener
import unnamed.EntryFragment
import unnamed.LoginPresenter
import unnamed.OAuthManager
import unnamed.OAuthView
import unnamed.PromoDialog
import unnamed.SplashFragment
import unnamed.UpdateFragment
import unnamed.UseAppFragment
import unnamed.ViewUtils
import unnamed.isGooglePlayAvailable
import unnamed.openInBrowser

/**
 * Application starting point. Switches between the splash, entry, code check,
 * channel and update screens.
 */
class EntryActivity : DaggerBaseActivity(), OAuthView, ChannelListener, EntryFragment.EntryFragmentListener,
    UseAppFragment.OnNavigationListener {

    /**
     * Continuation kept by signInUser; the empty default makes a stray request-code-110 result a
     * no-op.
     */
    private var pendingAction: () -> Unit = {}

    @Inject
    lateinit var presenter: LoginPresenter
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var config: AppSettings

    @Inject
    lateinit var loginManager: OAuthManager

    companion object Launcher {

        fun start(context: Activity) {
            val intent = Intent(context, EntryActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes every activity in the existing task, so this screen
            // becomes the task's only activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun onNextClicked(channel: Channel) = startChannel(channel)

    override fun startChannel(channel: Channel) {
        val url = config.buildCrossPromotionUrl(channel)
        openInBrowser(url)
    }

    override fun onSignUpClicked() {
        AnalyticsTracker2.trackEvent(RegisterClickedEvent)
        navigator.openSignUp(this)
    }

    override fun showLoading() {
        val toolbar: Toolbar = findViewById(R.id.toolbarView)
        toolbar.visibility = View.INVISIBLE

        // Only swaps in a splash when none is attached, so repeated loading calls don't restart
        // the fade transition.
        if (supportFragmentManager.fragments.filterIsInstance<SplashFragment>().isEmpty()) {
            replaceFragment(SplashFragment())
        }
    }

    override fun hideLoading() {
        val toolbar: Toolbar = findViewById(R.id.toolbarView)
        ViewUtils.setVisible(toolbar, true)

        replaceFragment(CheckCodeFragment())
    }

    override fun onSignInClicked() {
        SignInActivity.start(this)
    }

    override fun showState(channel: Channel) {
        val toolbar: Toolbar = findViewById(R.id.toolbarView)
        ViewUtils.hide(toolbar)

        replaceFragment(UseAppFragment.newInstance(channel))
    }

    override fun showEmptyState() {
        val toolbar: Toolbar = findViewById(R.id.toolbarView)
        toolbar.visibility = View.GONE
        replaceFragment(UpdateFragment())
    }

    override fun signInUser(user: OAuthUser, next: () -> Unit) {
        // Stored before branching because the resolution path finishes in onActivityResult, not in
        // this listener.
        pendingAction = next

        // Without Play services, saving is skipped and the flow continues at once.
        if (!isGooglePlayAvailable()) {
            next()
        } else {
            val credential = Credential.Builder(user.email)
                .setPassword(user.password)
                .build()

            val client = Credentials.getClient(this)
            // Each completion path calls next once: on success, on a non-resolvable failure, or
            // when the resolution intent can't be sent. A resolvable failure defers to
            // onActivityResult instead.
            client.save(credential)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        next()
                    } else {
                        val e = task.exception
                        if (e is ResolvableApiException) {
                            try {
                                // This request code must match the one checked in
                                // onActivityResult, or pendingAction never runs.
                                e.startResolutionForResult(this, 110)
                            } catch (ex: IntentSender.SendIntentException) {
                                next()
                            }

                        } else {
                            next()
                        }
                    }
                }
        }

    }

    override fun onCloseClicked() {
        showGenericError()
    }

    override fun showRetryDialog() {
        // Finishing after navigating keeps the entry screen out of the back stack.
        navigator.openPrivateArea(this)
        finish()
    }

    override fun openMainScreen() {
        // Marked before the dialog is added, so the flag is set even if the dialog is never seen.
        config.markTutorialShown()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(PromoDialog.newInstance(), PromoDialog::class.java.simpleName)
        // Committing with state loss lets this run after onSaveInstanceState without throwing,
        // though the dialog may not be restored.
        transaction.commitAllowingStateLoss()
    }

    override fun showGenericError() {
        val toolbar: Toolbar = findViewById(R.id.toolbarView)
        ViewUtils.setVisible(toolbar, true)

        replaceFragment(EntryFragment())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 110 is the credential-save resolution started in signInUser
        if (requestCode == 110) {
            // Runs regardless of resultCode, so the flow continues whether the user accepted or
            // declined saving.
            pendingAction()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Force app to close when back button pressed.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handled before the layout is set, both here and in onNewIntent for intents delivered to
        // a running instance.
        intent?.let { handleIntent(it) }

        setContentView(R.layout.activity_entry)
        setupToolbar()
        // Attached last because the view callbacks look up toolbarView and the container, which
        // exist only after setContentView.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        // Detached before super.onDestroy, so the presenter stops calling into this view before
        // the activity is torn down.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }

    fun handleIntent(intent: Intent) {
        TraderApp.applicationComponent
            .terminalComponentBuilder
            .handleIntent(intent)
    }

    fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbarView)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // An empty title leaves the toolbar blank instead of showing the app label.
        supportActionBar?.setTitle("")
    }

    fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Fades apply to enter and exit only; the zero pop animations mean back-stack pops have
        // none.
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, 0, 0)
        transaction.replace(R.id.container, fragment)
        // Allowing state loss avoids a crash when presenter callbacks arrive after state is saved,
        // at the cost of the change possibly not being restored.
        transaction.commitAllowingStateLoss()
    }
}
