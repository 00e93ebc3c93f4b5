/*
 * Trade log event named log_open_response, forwarding id, text, type, body and real unchanged.
 */
package com.miralio.android.pa.analytics

class OrderOpenResponseEvent(
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean
) : TradeEvent("log_open_response", id, text, type, body, real)
