package com.miralio.android.pa.presentation.payment.wl

import android.app.Activity
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.web.WebViewActivity
import com.miralio.trader.watch.R
import unnamed.PaymentType

/**
 * The web payment screen: the payment platform's deposit or withdrawal page for one account,
 * shown in the app's web view.
 */
object PaymentWebActivity {

    fun startDeposit(activity: Activity, accountNumber: String) = start(activity, accountNumber, PaymentType.DEPOSIT)

    fun startWithdrawal(activity: Activity, accountNumber: String) = start(activity, accountNumber, PaymentType.WITHDRAWAL)

    private fun start(activity: Activity, accountNumber: String, type: PaymentType) {
        val baseUrl = TraderApp.applicationComponent.analyticsDataHolderExMd().getPaymentPlatformUrl()
        WebViewActivity.open(activity, "$baseUrl${type.name.lowercase()}/?account=$accountNumber",
            activity.getString(R.string.payment_methods_view_title))
    }
}
