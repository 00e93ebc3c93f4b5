/*
 * Trade log event named log_open_request, forwarding id, text, type, body and real unchanged.
 */
package com.miralio.android.pa.analytics

class OrderOpenRequestEvent(
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean
) : TradeEvent("log_open_request", id, text, type, body, real)
