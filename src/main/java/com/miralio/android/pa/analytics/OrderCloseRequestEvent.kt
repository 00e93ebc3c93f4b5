/*
 * Trade log event named log_close_request; unlike the open and modify events, it also forwards an
 * origin screen.
 */
package com.miralio.android.pa.analytics

import unnamed.ScreenName

class OrderCloseRequestEvent(
    id: Int?,
    text: String,
    type: String,
    body: Map<String, String?>,
    real: Boolean,
    origin: ScreenName,
) : TradeEvent("log_close_request", id, text, type, body, real, origin)
