/*
 * Shows the number of an account that was just created and closes when the done button is tapped.
 * Callers go through start, which puts the number into the account_number extra; onCreate reads it
 * back and formats it into the label string.
 */
package com.miralio.android.pa.presentation.account.registration.created

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.presentation.base.BaseActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.activity_create_account_result.*

/**
 * Shown once a new account is created: its number, and a button back to where the user was.
 */
class CreateAccountResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account_result)
        accountNumberView.text = getString(R.string.create_account_result_view_label_number, intent.getStringExtra(EXTRA_ACCOUNT_NUMBER))
        doneButton.setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_ACCOUNT_NUMBER = "account_number"

        /**
         * This is the only entry point that sets the extra onCreate reads; the screen opens on top
         * of activity, so finish returns the user there.
         */
        fun start(activity: Activity, accountNumber: String) {
            activity.startActivity(Intent(activity, CreateAccountResultActivity::class.java)
                .putExtra(EXTRA_ACCOUNT_NUMBER, accountNumber))
        }
    }
}
