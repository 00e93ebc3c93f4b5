/*
 * Event "asset_starred" with the origin unchanged and the symbol lower-cased as norm_symbol.
 */
package com.miralio.android.pa.analytics

class AssetStarred(origin: String, symbol: String) : Event(
        name = "asset_starred",
        params = mapOf(
                "origin" to origin,
                "norm_symbol" to symbol.toLowerCase()
        )
)
