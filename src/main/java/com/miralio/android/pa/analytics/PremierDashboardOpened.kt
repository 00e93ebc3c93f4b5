/*
 * Builds premier_dashboard_opened; tier names are lowercased with the device locale, origin is
 * kept as given, and both remaining amounts become decimal strings.
 */
package com.miralio.android.pa.analytics

import java.util.Locale

class PremierDashboardOpened(
    origin: String,
    currentTier: String,
    nextTier: String,
    depositLeft: Int,
    tvLeft: Int
) : Event(
    "premier_dashboard_opened", mapOf(
        "origin" to origin,
        "current_tier" to currentTier.lowercase(Locale.getDefault()),
        "next_tier" to nextTier.lowercase(Locale.getDefault()),
        "deposit_left" to "$depositLeft",
        "tv_left" to "$tvLeft",
    )
)
