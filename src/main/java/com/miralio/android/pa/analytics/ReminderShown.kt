/*
 * Builds reminder_shown, passing the reminder type through without case changes.
 */
package com.miralio.android.pa.analytics

class ReminderShown(type: String) : Event(
    "reminder_shown",
    params = mapOf("type" to type),
)
