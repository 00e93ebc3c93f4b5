/*
 * Previously used payment method, with display values keyed by name.
 */
package com.miralio.android.pa.domain.model

import java.util.Date

data class RecentPaymentMethod(
    val id: Int,
    val methodId: Int,
    val created: Date,
    val showValues: Map<String, String>,
)
