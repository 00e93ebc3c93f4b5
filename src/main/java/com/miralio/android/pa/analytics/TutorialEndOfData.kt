/*
 * End-of-data event whose action is restart when restart is true, and close otherwise.
 */
package com.miralio.android.pa.analytics

class TutorialEndOfData(restart: Boolean) : Event(
    name = "tutorial_end_data",
    params = mapOf("action" to if (restart) "restart" else "close")
)
