/*
 * Builds recent_method_deleted, lowercasing both the type and the method with the device's default
 * locale.
 */
package com.miralio.android.pa.analytics

import java.util.Locale

class RecentMethodDeletedEvent(type: String, method: String) : Event(
    "recent_method_deleted",
    params = mapOf(
        "type" to type.lowercase(Locale.getDefault()),
        "method" to method.lowercase(Locale.getDefault()),
    ),
)
