/*
 * Builds reminder_continue_clicked, passing the reminder type through without case changes.
 */
package com.miralio.android.pa.analytics

class ReminderContinueClicked(type: String) : Event(
    "reminder_continue_clicked",
    params = mapOf("type" to type),
)
