package com.miralio.android.pa.domain.model

/**
 * How often a KYC event or step is offered to the user.
 */
enum class KYCFrequency {
    OncePerDay,
    OncePerLaunch,
    OncePerLogin,
    Always
}
