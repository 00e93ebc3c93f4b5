/*
 * Loss warning event whose action is wait when wait is true, and close otherwise.
 */
package com.miralio.android.pa.analytics

class TutorialLossWarning(wait: Boolean) : Event(
    name = "tutorial_loss_warning",
    params = mapOf("action" to if (wait) "wait" else "close")
)
