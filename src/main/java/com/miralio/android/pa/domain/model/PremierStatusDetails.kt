/*
 * Pairs one PremierStatus with its USD deposit and tv amounts, the element type of
 * PremierProgress.statuses.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable

data class PremierStatusDetails(
    val status: PremierStatus,
    val depositUsd: Double,
    val tvUsd: Double
) : Serializable
