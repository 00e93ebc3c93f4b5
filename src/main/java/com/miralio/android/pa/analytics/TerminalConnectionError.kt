/*
 * Builds the connection error event. filterValues removes null entries, so when message is null
 * the message key is left out entirely rather than stored as null.
 */
package com.miralio.android.pa.analytics

open class TerminalConnectionError(action: String, reason: String, message: String?) : Event(
    name = "message_connection_error",
    params = mapOf(
        "action" to action,
        "reason" to reason,
        "message" to message
    ).filterValues { it != null }
)
