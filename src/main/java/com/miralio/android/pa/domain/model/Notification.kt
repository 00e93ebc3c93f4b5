/*
 * Describes one dated notification whose account, currency, change and invoice fields may each be
 * null.
 */
package com.miralio.android.pa.domain.model

import java.util.Date

data class Notification(
    val date: Date,
    val title: String,
    val message: String,
    val account: String?,
    val currency: String?,
    val change: Double?,
    val invoice: String?
)
