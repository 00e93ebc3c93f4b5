/*
 * Runs the welcome screen. On first creation it places an account fragment in the container and
 * attaches itself to the injected presenter. Currency taps from the fragment and picks from the
 * dialog go to the presenter. The presenter answers through showCurrencies, which opens a picker
 * dialog, and openTerminal, which passes the chosen account to the KYC flow controller and closes
 * the screen. The presenter is released in onInjectedDestroy, and Launcher.start opens the screen
 * with a user credential extra.
 */
package com.miralio.android.pa.presentation.welcome.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.miralio.android.pa.domain.model.Currency
import com.miralio.android.pa.domain.model.UserCredential
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.Navigator
import unnamed.CurrencySelectDialog
import unnamed.ExperimentManager
import unnamed.KycFlowController
import unnamed.WelcomeAccountFragment
import unnamed.WelcomeAccountsPresenter
import unnamed.WelcomeAccountsView
import unnamed.replaceFragment

class WelcomeActivity :
    DaggerWatchListActivity(),
    WelcomeAccountsView,
    WelcomeAccountFragment.CurrencyPanelListener,
    CurrencySelectDialog.CurrencySelectListener {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var presenter: WelcomeAccountsPresenter

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var experimentManager: ExperimentManager

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_welcome)
        presenter.attachView(this)

        // On a restore the fragment manager brings back the earlier fragment, so adding one here
        // would put a second fragment over it.
        if (savedInstanceState == null) {
            showFirstFragment()
        }
    }

    override fun onInjectedDestroy() {
        presenter.destroy()
    }

    /**
     * Back presses are ignored; in this class only openTerminal calls finish.
     */
    override fun onBackPressed() {
        // No op.
    }

    override fun onCurrencyPanelClick() {
        presenter.applyCurrencies()
    }

    override fun onCurrencySelected(currency: Currency) {
        presenter.selectCurrency(currency)
    }

    override fun openTerminal(account: AccountModel) {
        stateMachine.handleEvent(
            this,
            KycFlowController.FlowEvent.WelcomeGetStartedClicked(
                account,
            ),
        )
        // Finishing after the event is sent keeps the welcome screen out of the back stack.
        finish()
    }

    override fun showCurrencies(currencies: List<String>) {
        with(CurrencySelectDialog.newInstance(currencies)) {
            // The dialog's class simple name is used as its fragment tag.
            show(supportFragmentManager, CurrencySelectDialog::class.java.simpleName)
        }
    }

    fun showFirstFragment() {
        replaceFragment(WelcomeAccountFragment())
    }

    fun replaceFragment(fragment: Fragment) {
        replaceFragment(R.id.containerView, fragment)
    }

    companion object Launcher {
        fun start(
            context: Activity,
            userCredential: UserCredential,
        ) {
            context.startActivity(
                Intent(
                    context,
                    WelcomeActivity::class.java,
                ).apply {
                    // The credential travels under this key, so putExtra must accept
                    // UserCredential as Parcelable or Serializable.
                    putExtra("EXTRA_USER_CREDENTIAL", userCredential)
                },
            )
        }
    }
}
