/*
 * Builds reminder_not_now_clicked, passing the reminder type through without case changes.
 */
package com.miralio.android.pa.analytics

class ReminderNotNowClicked(type: String) : Event(
    "reminder_not_now_clicked",
    params = mapOf("type" to type),
)
