/*
 * Trade log event named log_close_response, forwarding id, text, type, body and real unchanged.
 */
package com.miralio.android.pa.analytics

class OrderCloseResponseEvent(
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean,
) : TradeEvent("log_close_response", id, text, type, body, real)
