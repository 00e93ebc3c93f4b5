package com.miralio.android.pa.analytics

/**
 * Support was opened from the entry screen.
 */
object EntryActivitySupportClickedEvent : Event("entry_support_clicked")
