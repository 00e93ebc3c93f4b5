/*
 * Start prompt event: true records start and false records not_now as the action.
 */
package com.miralio.android.pa.analytics

class TutorialStartPrompt(next: Boolean) : Event(
    name = "tutorial_start_prompt",
    params = mapOf("action" to if (next) "start" else "not_now")
)
