/*
 * Withdrawal continue event; any null amount, currency or method stays in the map as a null value.
 */
package com.miralio.android.pa.analytics

class WithdrawalContinueClickedEvent(amount: String?, currency: String?, method: String?) : Event(
    name = "withdrawal_continue_clicked",
    params = mapOf("amount" to amount, "currency" to currency, "method" to method)
)
