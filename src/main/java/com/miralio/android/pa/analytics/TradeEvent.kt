/*
 * tradeParams builds the parameters for a trade event in a fixed order. The request fields go in
 * first, then the optional origin, then the caller's body, and last a norm_symbol taken from the
 * body's symbol.
 */
package com.miralio.android.pa.analytics

import unnamed.ScreenName
import unnamed.clearIndex
import java.util.Date
import java.util.Locale

open class TradeEvent(
    name: String,
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean,
    origin: ScreenName? = null
) : Event(name, tradeParams(id, text, type, body, real, origin))

private fun tradeParams(
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean,
    origin: ScreenName?
): MutableMap<String, String?> {
    /**
     * The timestamp is the current time in epoch milliseconds. Because toString is called on a
     * nullable Int, a null id is stored as the text null.
     */
    val params = mutableMapOf<String, String?>(
        "timestamp" to Date().time.toString(),
        "real" to real.toString(),
        "text" to text,
        "request_type" to type,
        "id" to id.toString()
    ).apply {
        origin?.let { this["origin"] = it.id }
        // This runs after the fixed keys, so a body entry with the same key replaces the value set
        // above. For example, a body timestamp overrides the generated one.
        putAll(body)
    }

    /**
     * This is null when the body has no symbol key or maps it to null, and in both cases
     * norm_symbol is skipped.
     */
    val symbol = body["symbol"]

    if (symbol != null) {
        // norm_symbol is added only when clearIndex returns non-null.
        val normalized = symbol.clearIndex()

        if (normalized != null) {
            params["norm_symbol"] = normalized.toLowerCase(Locale.getDefault())
        }
    }

    return params
}
