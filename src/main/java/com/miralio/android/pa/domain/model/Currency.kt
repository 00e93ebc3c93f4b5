/*
 * Serializable currency, a code paired with its display name.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable

data class Currency(
    val code: String,
    val name: String
) : Serializable {
    /**
     * Renders as the name, so USD shows as American dollar.
     */
    override fun toString() = name

    companion object {
        val USD = Currency("USD", "American dollar")
    }
}
