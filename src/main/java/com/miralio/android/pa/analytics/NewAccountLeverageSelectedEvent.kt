/*
 * Sends "new_tr_account_leverage_selected" with the Long leverage as a decimal string.
 */
package com.miralio.android.pa.analytics

class NewAccountLeverageSelectedEvent(leverage: Long) : Event("new_tr_account_leverage_selected",
        mapOf(Pair("leverage", "$leverage")))
