/*
 * Builds a "deposit_status_displayed" event from six strings; type goes under key "payment_type",
 * and the other keys keep their parameter names.
 */
package com.miralio.android.pa.analytics

class DepositStatusDisplayedEvent(method: String, status: String, type: String, amount: String, currency: String, invoice: String) : Event("deposit_status_displayed", mapOf(Pair("method", method), Pair("status", status),
        Pair("payment_type", type), Pair("amount", amount), Pair("currency", currency), Pair("invoice", invoice)))
