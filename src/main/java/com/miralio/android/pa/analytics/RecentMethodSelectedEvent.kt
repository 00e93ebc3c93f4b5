/*
 * Builds recent_method_selected with only the type, lowercased by default locale.
 */
package com.miralio.android.pa.analytics

import java.util.Locale

class RecentMethodSelectedEvent(type: String) : Event(
    "recent_method_selected",
    params = mapOf("type" to type.lowercase(Locale.getDefault())),
)
