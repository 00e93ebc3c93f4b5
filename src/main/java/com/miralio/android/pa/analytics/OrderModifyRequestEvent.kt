/*
 * Trade log event named log_modify_request, forwarding id, text, type, body and real unchanged.
 */
package com.miralio.android.pa.analytics

class OrderModifyRequestEvent(
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean,
) : TradeEvent("log_modify_request", id, text, type, body, real)
