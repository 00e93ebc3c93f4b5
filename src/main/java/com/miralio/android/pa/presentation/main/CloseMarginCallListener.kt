/*
 * Records a margin-call analytics event, with the account's real-account flag and the choice
 * "close", when the dialog button it is set on is clicked.
 */
package com.miralio.android.pa.presentation.main

import android.content.DialogInterface

import com.miralio.android.pa.analytics.MarginCallShowed

import unnamed.AccountModel
import unnamed.AnalyticsTracker2

class CloseMarginCallListener(private val account: AccountModel): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AnalyticsTracker2.trackEvent(MarginCallShowed(account.isRealAccount, "close"))
    }
}
