/*
 * Builds "push_click" with "id" always present (default "unknown", an explicit null kept);
 * instrument and button are added lowercased only when non-null.
 */
package com.miralio.android.pa.analytics

open class GeneralPushClick(id: String? = "unknown", button: String? = null, instrument: String? = null)
    : Event("push_click", mutableMapOf<String, String?>("id" to id).apply {
        instrument?.let { put("norm_symbol", it.toLowerCase()) }
        button?.let { put("button", it.toLowerCase()) }
    })
