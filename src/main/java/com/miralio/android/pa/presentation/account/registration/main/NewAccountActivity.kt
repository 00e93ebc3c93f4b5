/*
 * Runs the new-account registration flow as a single screen that swaps step fragments in one
 * container and shows pickers as dialogs. Fragment and dialog callbacks, received through the
 * listener interfaces it implements, are forwarded to the injected presenter. The presenter
 * answers through the view methods, which open the currency or leverage dialogs or, once an
 * account exists, hand it to the navigator and close the activity. The presenter must be attached
 * and its saved state restored during setup before onViewReady asks it to apply settings.
 */
package com.miralio.android.pa.presentation.account.registration.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Currency
import com.miralio.android.pa.presentation.account.registration.settings.AccountSettingsFragment
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_new_account.*
import unnamed.AccountCreatePresenter
import unnamed.AccountModel
import unnamed.AccountPasswordsFragment
import unnamed.AccountTypePickerFragment
import unnamed.Navigator
import unnamed.CurrencySelectDialog
import unnamed.LeveragesDialog
import unnamed.NewAccountFragment
import unnamed.CreateAccountView
import unnamed.showFragment

/**
 * Must be hosted by this activity for the step fragments' casts of their context to reach these
 * listener callbacks.
 */
class NewAccountActivity : DaggerWatchListActivity(), CreateAccountView,
        AccountTypePickerFragment.AccountTypeListener,
        AccountSettingsFragment.CurrencyPanelListener,
        CurrencySelectDialog.CurrencySelectListener,
        AccountSettingsFragment.LeveragePanelListener,
        LeveragesDialog.LeverageListener,
        NewAccountFragment.NewAccountListener {

    @Inject
    lateinit var presenter: AccountCreatePresenter

    @Inject
    lateinit var navigator: Navigator

    override fun onCurrencyClick() {
        presenter.showCurrencies()
    }

    override fun onLeverageClick() {
        presenter.showLeverages()
    }

    override fun onCurrencySelected(currency: Currency) {
        presenter.selectCurrency(currency)
    }

    override fun onFirstOpen() {
        // Called on the first open of the flow, so the account-type picker is the first step
        // placed in the container.
        replaceFragment(AccountTypePickerFragment())
    }

    /**
     * This overload carries the chosen type to the presenter, while the no-argument overload below
     * only advances the screen.
     */
    override fun onAccountTypeSelected(accountTypeDetails: AccountTypeDetails) {
        presenter.selectAccountType(accountTypeDetails)
    }

    override fun onLeverageSelected(leverage: Long) {
        presenter.selectLeverage(leverage)
    }

    override fun onSettingsApplied() {
        replaceFragment(AccountPasswordsFragment())
    }

    override fun onAccountTypeSelected() {
        replaceFragment(NewAccountFragment())
    }

    override fun onBackPressed() {
        // Pops only while more than one entry exists; with one or none left, finish() closes the
        // flow instead of emptying the container.
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_new_account)
        setupToolbar()
        // Attaching before restoring lets the presenter push restored values straight into this
        // view.
        presenter.attachView(this)
        presenter.restoreState(savedInstanceState)
    }

    override fun onViewReady() {
        presenter.applySettings()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter writes into the bundle before super saves it, and restoreState in
        // onActivityReady reads those values back on recreation.
        presenter.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onInjectedDestroy() {
        presenter.destroy()
    }

    override fun showAccountCreated(account: AccountModel) {
        navigator.openCreateAccountResult(this, account)
        // Finishing removes the registration screens, so back from the result screen does not
        // return to the form.
        finish()
    }

    override fun showCurrencyList(currencies: List<String>) {
        // The class's simple name is the dialog tag in the support fragment manager.
        CurrencySelectDialog.newInstance(currencies)
                .show(supportFragmentManager, CurrencySelectDialog::class.java.simpleName)
    }

    override fun showLeverageList(leverages: List<Long>, current: Long) {
        // The list is copied into an ArrayList for the dialog factory, and current marks the
        // leverage already chosen.
        LeveragesDialog.newInstance(ArrayList(leverages), current)
                .show(supportFragmentManager, LeveragesDialog::class.java.simpleName)
    }

    fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    fun replaceFragment(fragment: Fragment) {
        showFragment(R.id.containerView, fragment)
    }

    companion object Launcher {
        fun launch(context: Activity, demo: Boolean) {
            val intent = Intent(context, NewAccountActivity::class.java)
            // The demo flag is stored under the "kind" extra of the launch intent.
            intent.putExtra("kind", demo)
            context.startActivity(intent)
        }
    }
}
