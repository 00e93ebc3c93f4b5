/*
 * Wraps a single uid string in an immutable data class.
 */
package com.miralio.android.pa.domain.model

data class Verification(
    val uid: String
)
