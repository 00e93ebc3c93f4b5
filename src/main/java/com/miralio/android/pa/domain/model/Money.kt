/*
 * Pairs a Double amount with its currency, given as a plain string.
 */
package com.miralio.android.pa.domain.model

data class Money(val amount: Double, val currency: String)
