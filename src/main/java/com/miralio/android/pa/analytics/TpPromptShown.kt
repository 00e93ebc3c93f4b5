/*
 * Reports a shown prompt; the caller's type and action text pass through unchanged.
 */
package com.miralio.android.pa.analytics

class TpPromptShown(type: String, action: String) : Event(
    name = "tp_prompt_shown",
    params = mapOf("type" to type, "action" to action)
)
