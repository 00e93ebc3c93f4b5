/*
 * Builds the password_changed event, recording the attempt count as a decimal string parameter.
 */
package com.miralio.android.pa.analytics

class PasswordChangedEvent(attempts: Int) : Event(
    EVENT_NAME,
    params = mapOf(
        "attempts" to attempts.toString(),
    )
) {
    companion object {
        private const val EVENT_NAME = "password_changed"
    }
}
