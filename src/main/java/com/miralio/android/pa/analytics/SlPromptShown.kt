/*
 * Builds sl_prompt_shown, passing the type and action strings through unchanged.
 */
package com.miralio.android.pa.analytics

class SlPromptShown(type: String, action: String) : Event(
    "sl_prompt_shown",
    params = mapOf("type" to type, "action" to action),
)
