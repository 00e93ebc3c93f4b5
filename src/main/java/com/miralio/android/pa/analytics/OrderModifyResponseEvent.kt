/*
 * Trade log event named log_modify_response, forwarding id, text, type, body and real unchanged.
 */
package com.miralio.android.pa.analytics

class OrderModifyResponseEvent(
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean,
) : TradeEvent("log_modify_response", id, text, type, body, real)
