/*
 * Single KYC step with its own frequency and a skippable flag.
 */
package com.miralio.android.pa.domain.model

data class KYCStep(
    val id: String,
    val frequency: KYCFrequency,
    val skippable: Boolean
)
