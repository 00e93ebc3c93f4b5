/*
 * Deposit invoice identified by a string id, carrying a numeric value.
 */
package com.miralio.android.pa.domain.model

data class DepositInvoice(
    val id: String,
    val value: Double
)
