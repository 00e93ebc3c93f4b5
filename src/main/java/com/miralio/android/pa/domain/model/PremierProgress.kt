/*
 * Snapshot of a current and next PremierStatus, USD deposit and tv totals, an expiry date and
 * per-status details, Serializable as a whole.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable
import java.util.Date

data class PremierProgress(
    val currentStatus: PremierStatus,
    val nextStatus: PremierStatus,
    val depositUsd: Double,
    val tvUsd: Double,
    val expireDate: Date,
    val statuses: List<PremierStatusDetails>
) : Serializable
