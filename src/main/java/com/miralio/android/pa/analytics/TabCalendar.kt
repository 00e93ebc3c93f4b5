package com.miralio.android.pa.analytics

/**
 * The calendar tab of the main screen was selected.
 */
object TabCalendar : TabEvent("calendar")
