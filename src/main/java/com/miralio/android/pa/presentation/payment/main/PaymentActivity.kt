/*
 * Hosts the payment screens in one fragment container and switches between web payment, settings,
 * deposit confirmation and code verification fragments as the injected presenter asks through
 * PaymentConfirmationView. For a deposit, the chosen method is first handed to the
 * KycFlowController, and the flow result observed in onActivityReady either finishes the activity
 * or lets the presenter move on. Final results go to the navigator, which opens an invoice screen
 * before this activity finishes. Presenter state is kept in a nested bundle across recreation and
 * restored after the view is attached.
 */
package com.miralio.android.pa.presentation.payment.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_deposit.*
import unnamed.Navigator
import unnamed.BackPressHandler
import unnamed.CodeVerificationFragment
import io.reactivex.disposables.CompositeDisposable
import unnamed.DepositConfirmationFragment
import unnamed.DepositFragment
import unnamed.DepositWebFragment
import unnamed.KycFlowController
import unnamed.KycFlowController.FlowEvent
import unnamed.LinkEvent
import unnamed.PaymentConfirmationPresenter
import unnamed.PaymentConfirmationView
import unnamed.PaymentMethodModel
import unnamed.PaymentType
import unnamed.QrCodeImage
import unnamed.showFragmentClearingBackStack

class PaymentActivity : DaggerWatchListActivity(),
        PaymentConfirmationView,
        DepositFragment.HostActivity {

    @Inject lateinit var presenter: PaymentConfirmationPresenter
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var stateMachine: KycFlowController
    /**
     * Compared with PaymentType.DEPOSIT in showConfirmation to choose between the KYC flow and the
     * direct confirmation fragment.
     */
    @Inject lateinit var paymentType: PaymentType

    /**
     * Holds the flow subscription made in onActivityReady; cleared in onInjectedDestroy so no
     * finish or presenter call arrives after destruction.
     */
    private val disposables = CompositeDisposable()

    companion object Launcher {
        fun start(context: Activity, accountNumber: String, type: PaymentType) {
            context.startActivity(createIntent(context, accountNumber, type))
        }

        // Stores the account number and payment type as extras under the keys "account_number" and
        // "payment_type".
        fun createIntent(context: Activity, accountNumber: String, type: PaymentType): Intent {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("account_number", accountNumber)
            intent.putExtra("payment_type", type)
            return intent
        }
    }

    /**
     * Every screen goes through showFragmentClearingBackStack on containerView; only web payment
     * and settings pass addToBackStack as true.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean = false) =
            showFragmentClearingBackStack(R.id.containerView, fragment, addToBackStack)

    /**
     * Runs for each started top-level fragment: the web payment fragment gets a close icon, and
     * every other fragment gets a back arrow.
     */
    fun updateNavigationIcon(fragment: Fragment) {
        if (fragment is DepositWebFragment) toolbarView.setNavigationIcon(R.drawable.ic_close)
        else toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
    }

    override fun openWebPayment() = showFragment(DepositWebFragment(), true)

    override fun openSettings() = showFragment(DepositFragment(), true)

    override fun showDepositConfirmation() = showFragment(DepositConfirmationFragment())

    override fun showTryLaterError() = showGenericError()

    override fun openCode() = showFragment(CodeVerificationFragment())

    /**
     * Opens the invoice for the returned number and method, then finishes so that back from the
     * invoice does not return to this screen; openLink and showQrCode follow the same hand-off.
     */
    override fun showResult(message: Long, paymentMethod: PaymentMethodModel) {
        navigator.openInvoice(this@PaymentActivity, message, paymentMethod)
        finish()
    }

    /**
     * Deposits go through the KYC flow first, and its FlowCancelled result for FirstDepositClicked
     * is handled by the subscription in onActivityReady; other payment types show the confirmation
     * fragment at once.
     */
    override fun showConfirmation(method: PaymentMethodModel) {
        if (paymentType == PaymentType.DEPOSIT)
            stateMachine.handleEvent(this@PaymentActivity, FlowEvent.FirstDepositClicked(method))
        else
            showDepositConfirmation()
    }

    override fun openLink(invoice: LinkEvent, method: PaymentMethodModel) {
        navigator.openPdfInvoice(this@PaymentActivity, invoice, method)
        finish()
    }

    override fun showQrCode(invoice: QrCodeImage, method: PaymentMethodModel) {
        navigator.openQrCodeInvoice(this@PaymentActivity, invoice, method)
        finish()
    }

    /**
     * A fragment that implements BackPressHandler may consume the press first. Otherwise a back
     * stack count of 0 or 1 finishes the activity, while a count of 2 pops one entry.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.containerView)
        if (!(fragment is BackPressHandler && fragment.onBackPressed()))
            if (supportFragmentManager.backStackEntryCount <= 1) finish()
            else super.onBackPressed()
    }

    /**
     * Presenter state goes under the "presenter" key so that onActivityReady can hand it back to
     * restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val bundle = Bundle()
        presenter.saveState(bundle)
        outState.putBundle("presenter", bundle)
        super.onSaveInstanceState(outState)
    }

    /**
     * Clears the flow subscription before destroying the presenter, so the subscriber cannot call
     * navigateBack on a destroyed presenter.
     */
    override fun onInjectedDestroy() {
        disposables.clear()
        presenter.destroy()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_deposit)
        // Makes the toolbar navigation icon behave like the system back button.
        toolbarView.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbarView)

        // The view is attached before restoreState runs; the restored bundle is null on a first
        // launch.
        presenter.attachView(this@PaymentActivity)
        presenter.restoreState(savedInstanceState?.getBundle("presenter"))

        // Passing false limits these callbacks to fragments of supportFragmentManager itself, not
        // to nested child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Keeps the navigation icon in line with the current fragment
            override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
                updateNavigationIcon(fragment)
            }
        }, false)

        // Only ended first-deposit flows reach the subscriber. If cancelled is true the activity
        // finishes, otherwise the presenter goes on to the confirmation.
        disposables.add(stateMachine.observeFlow()
                .filter(SuccessResultFilter)
                .map(ResultCaster)
                .filter(DepositMethodFilter)
                .subscribe({ if (it.cancelled) finish() else presenter.navigateBack() }, ErrorLogger))
    }
}
