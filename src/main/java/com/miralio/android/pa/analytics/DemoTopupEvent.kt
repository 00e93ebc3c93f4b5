/*
 * Open event named demo_topup that records the current free margin as Double text, so a margin of
 * 250.5 is stored as "250.5".
 */
package com.miralio.android.pa.analytics

open class DemoTopupEvent(currentFreeMargin: Double) :
    Event(EVENT_NAME, mapOf("current_free_margin" to currentFreeMargin.toString())) {

    companion object {
        private const val EVENT_NAME = "demo_topup"
    }

}
