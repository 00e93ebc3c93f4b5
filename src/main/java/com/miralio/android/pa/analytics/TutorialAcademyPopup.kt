/*
 * Popup event whose action is learn when learn is true, and close otherwise.
 */
package com.miralio.android.pa.analytics

class TutorialAcademyPopup(learn: Boolean) : Event(
    name = "tutorial_academy_popup",
    params = mapOf("action" to if (learn) "learn" else "close")
)
