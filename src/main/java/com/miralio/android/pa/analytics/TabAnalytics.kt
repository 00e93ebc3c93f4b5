package com.miralio.android.pa.analytics

/**
 * The analytics tab of the main screen was selected.
 */
object TabAnalytics : TabEvent("analytics")
