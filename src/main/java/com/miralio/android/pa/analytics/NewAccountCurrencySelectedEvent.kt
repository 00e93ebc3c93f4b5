/*
 * Sends "new_tr_account_currency_selected" with the chosen currency string passed through
 * unchanged.
 */
package com.miralio.android.pa.analytics

class NewAccountCurrencySelectedEvent(currency: String) : Event("new_tr_account_currency_selected",
        mapOf(Pair("currency", currency)))
