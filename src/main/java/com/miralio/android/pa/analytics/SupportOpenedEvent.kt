/*
 * Sealed parent for support_opened events; each subclass supplies its own origin value.
 */
package com.miralio.android.pa.analytics

sealed class SupportOpenedEvent(origin: String) : Event(
    "support_opened",
    mapOf("origin" to origin),
)
