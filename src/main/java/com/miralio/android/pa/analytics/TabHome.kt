package com.miralio.android.pa.analytics

/**
 * The home tab of the main screen was selected.
 */
object TabHome : TabEvent("home")
