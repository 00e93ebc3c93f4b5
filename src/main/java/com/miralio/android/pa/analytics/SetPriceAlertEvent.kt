/*
 * Builds set_alert from a price alert's settings; the two prices are sent only as a direction,
 * never as numbers.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.PriceAlert
import java.util.Locale
import unnamed.ScreenName

class SetPriceAlertEvent(
    instrument: String,
    type: PriceAlert.Type,
    price: Double,
    target: Double,
    recurring: Boolean,
    alertCount: Int,
    origin: ScreenName
) : Event(
    name = "set_alert",
    params = mapOf(
        "type_price" to type.name.lowercase(Locale.getDefault()),
        "origin" to origin.id,
        "norm_symbol" to instrument.lowercase(Locale.getDefault()),
        "re\u0441urring" to recurring.toString().lowercase(Locale.getDefault()),
        "direction" to if (price >= target) "above" else "below",
        "alert_count" to "$alertCount"
    )
)
