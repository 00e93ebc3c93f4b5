/*
 * Loss popup event whose key is retry, not action, holding either retry or close.
 */
package com.miralio.android.pa.analytics

class TutorialLossPopup(retry: Boolean) : Event(
    name = "tutorial_loss_popup",
    params = mapOf("retry" to if (retry) "retry" else "close")
)
