/*
 * Bundles accounts, a currency and TransferLimit bounds keyed by String.
 */
package com.miralio.android.pa.domain.model

data class TransferProperties(
    val accounts: List<Account>,
    val currency: String,
    val limits: Map<String, TransferLimit>
)
