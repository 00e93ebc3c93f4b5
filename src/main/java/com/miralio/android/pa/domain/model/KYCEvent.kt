/*
 * KYC event made of an id, an ordered list of steps and a frequency.
 */
package com.miralio.android.pa.domain.model

data class KYCEvent(
    val id: String,
    val steps: List<KYCStep>,
    val frequency: KYCFrequency
)
