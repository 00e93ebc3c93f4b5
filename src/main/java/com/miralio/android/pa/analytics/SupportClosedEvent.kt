/*
 * Builds support_closed with the origin and the duration rendered as a decimal string.
 */
package com.miralio.android.pa.analytics

class SupportClosedEvent(origin: String, duration: Long) : Event(
    "support_closed",
    mapOf("origin" to origin, "duration" to duration.toString()),
)
