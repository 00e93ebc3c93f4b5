/*
 * Event "asset_added" carrying the instrument and tab strings exactly as given.
 */
package com.miralio.android.pa.analytics

class AssetAddedEvent(
        instrument: String,
        tab: String
) : Event(
        name = "asset_added",
        params = mapOf(
                "instrument" to instrument,
                "tab" to tab
        )
)
