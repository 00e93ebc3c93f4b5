package com.miralio.android.pa.analytics

/**
 * The profile tab of the main screen was selected.
 */
object TabProfile : TabEvent("profile")
