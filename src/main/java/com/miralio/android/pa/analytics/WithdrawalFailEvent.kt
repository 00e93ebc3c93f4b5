/*
 * Withdrawal failure event storing the given error text under the error key.
 */
package com.miralio.android.pa.analytics

class WithdrawalFailEvent(error: String) : Event(
    name = "withdrawal_fail",
    params = mapOf("error" to error)
)
