/*
 * Event "asset_unstarred" with the origin unchanged and the symbol lower-cased as norm_symbol.
 */
package com.miralio.android.pa.analytics

class AssetUnstarred(origin: String, symbol: String) : Event(
        name = "asset_unstarred",
        params = mapOf(
                "origin" to origin,
                "norm_symbol" to symbol.toLowerCase()
        )
)
