package com.miralio.android.pa.analytics

/**
 * Leverage change opened from the account details settings, origin "account_details".
 */
object ChangeLeverageClickedFromAccountDetailsEvent : ChangeLeverageClickedEvent("account_details")
