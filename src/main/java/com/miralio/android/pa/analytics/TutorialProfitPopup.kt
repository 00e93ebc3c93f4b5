/*
 * Profit popup event whose action is practice when practice is true, and close otherwise.
 */
package com.miralio.android.pa.analytics

class TutorialProfitPopup(practice: Boolean) : Event(
    name = "tutorial_profit_popup",
    params = mapOf("action" to if (practice) "practice" else "close")
)
