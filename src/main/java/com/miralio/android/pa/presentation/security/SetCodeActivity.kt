/*
 * Runs a two-step passcode setup: the user types a code on the on-screen keypad, then types it
 * again to confirm it. onActivityReady wires each key to the shared PinCodeView, and
 * showSetPasscodeStep and showConfirmStep then take turns replacing that view's change listener.
 * The first complete entry is kept in firstCode. A matching second entry is passed to loginManager
 * and ends the screen with RESULT_OK. Every way out goes through finish, which first lets the KYC
 * flow controller show its next step.
 */
package com.miralio.android.pa.presentation.security

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.widget.PinCodeView
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.Navigator
import unnamed.KycFlowController
import unnamed.OAuthManager
import unnamed.gone
import unnamed.visible

class SetCodeActivity : DaggerWatchListActivity() {

    /**
     * Null until the first full entry is captured. It is reset each time the first step is shown,
     * so going back from confirmation always starts a fresh pair.
     */
    private var firstCode: String? = null
    private var cancellationSignal: CancellationSignal? = null

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var loginManager: OAuthManager
    @Inject lateinit var stateMachine: KycFlowController

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, SetCodeActivity::class.java))
        }
    }

    private fun showSetPasscodeStep() {
        firstCode = null
        findViewById<TextView>(R.id.captionView).setText(R.string.auth_code_view_label_enter_passcode)
        setTitle(R.string.auth_code_view_label_set_passcode)

        // Relies on setupToolbar having already installed the toolbar as the action bar. Closing
        // here calls finish without setting a result, so the platform's default RESULT_CANCELED is
        // returned.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        findViewById<Toolbar>(R.id.toolbarView).setNavigationOnClickListener { finish() }

        findViewById<ImageView>(R.id.fingerprintView).gone()
        findViewById<ImageView>(R.id.eraseView).visible()
        findViewById<ImageView>(R.id.logoView).gone()
        findViewById<TextView>(R.id.captionView).visible()
        findViewById<PinCodeView>(R.id.passwordView)
                .setCodeChangeListener(object : PinCodeView.CodeChangeListener {
                    override fun onCodeChanged() {
                        if (findViewById<PinCodeView>(R.id.passwordView).isComplete()) {
                            firstCode = findViewById<PinCodeView>(R.id.passwordView).getCodeAsString()
                            // Detaching first means the first-step listener stops reacting to the
                            // view before showConfirmStep installs its own.
                            findViewById<PinCodeView>(R.id.passwordView).clearCodeChangeListener()
                            showConfirmStep()
                        }
                    }
                })
    }

    override fun finish() {
        // Injection may not have run yet if the activity finishes early. This check keeps the
        // lateinit access from throwing, and in that case the flow step is skipped.
        if (::stateMachine.isInitialized) {
            // Runs on every exit path (success, back press, close icon) before the activity
            // actually finishes.
            stateMachine.showNextStep(this)
        }
        super.finish()
    }

    // Second step: the passcode is saved only if the repeated entry matches the first one.
    private fun showConfirmStep() {
        findViewById<TextView>(R.id.captionView).setText(R.string.auth_code_view_label_re_enter_passcode)
        setTitle(R.string.auth_code_view_label_set_passcode)

        findViewById<ImageView>(R.id.fingerprintView).gone()
        findViewById<ImageView>(R.id.eraseView).visible()
        findViewById<ImageView>(R.id.logoView).gone()
        findViewById<TextView>(R.id.captionView).visible()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        // The back arrow here returns to the first step instead of leaving, which discards
        // firstCode.
        findViewById<Toolbar>(R.id.toolbarView).setNavigationOnClickListener { showSetPasscodeStep() }
        // The view still holds the first entry, so it is emptied before the confirmation listener
        // is attached.
        findViewById<PinCodeView>(R.id.passwordView) .clearCode()

        findViewById<PinCodeView>(R.id.passwordView)
                .setCodeChangeListener(object : PinCodeView.CodeChangeListener {
                    override fun onCodeChanged() {
                        if (findViewById<PinCodeView>(R.id.passwordView).isComplete()) {
                            val code = findViewById<PinCodeView>(R.id.passwordView).getCodeAsString()
                            // Compared by value. For example, a first entry of 1234 and a second
                            // of 1243 fall to the else branch. The view shakes and clears,
                            // firstCode is kept, and the same listener waits for another try.
                            if (firstCode == code) {
                                finishWithCode(code)
                                findViewById<PinCodeView>(R.id.passwordView).clearCodeChangeListener()
                            } else {
                                clearPinCode()
                            }
                        }
                    }
                })

    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun clearPinCode() {
        findViewById<PinCodeView>(R.id.passwordView).clearWithShake()
    }

    private fun finishWithCode(data: String) {
        // The confirmed code is handed to loginManager through setUsername.
        loginManager.setUsername(data)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        // Back always cancels, even from the confirmation step, unlike the toolbar arrow there.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onInjectedDestroy() {
        cancellationSignal?.cancel()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_entry_code)
        setupToolbar()
        findViewById<TextView>(R.id.num0).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(0)
        }
        findViewById<TextView>(R.id.num1).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(1)
        }
        findViewById<TextView>(R.id.num2).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(2)
        }
        findViewById<TextView>(R.id.num3).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(3)
        }
        findViewById<TextView>(R.id.num4).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(4)
        }
        findViewById<TextView>(R.id.num5).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(5)
        }
        findViewById<TextView>(R.id.num6).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(6)
        }
        findViewById<TextView>(R.id.num7).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(7)
        }
        findViewById<TextView>(R.id.num8).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(8)
        }
        findViewById<TextView>(R.id.num9).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).addDigit(9)
        }
        findViewById<ImageView>(R.id.eraseView).setOnClickListener {
            findViewById<PinCodeView>(R.id.passwordView).removeLastDigit()
        }

        findViewById<TextView>(R.id.forgotView).gone()

        // Must come after setupToolbar, because the step configures supportActionBar and the
        // toolbar navigation.
        showSetPasscodeStep()
    }
}
