package com.miralio.android.pa.analytics

/**
 * The news tab of the main screen was selected.
 */
object TabNews : TabEvent("news")
