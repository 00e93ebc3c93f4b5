/*
 * Pairs a min and a max Double bound as one immutable value.
 */
package com.miralio.android.pa.domain.model

data class TransferLimit(
    val min: Double,
    val max: Double
)
