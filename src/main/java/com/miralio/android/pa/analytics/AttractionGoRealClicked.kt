/*
 * Abstract event named go_real_clicked that records the attraction's mode and an origin chosen by
 * the subclass.
 */
package com.miralio.android.pa.analytics

import unnamed.Attraction

abstract class AttractionGoRealClicked(attraction: Attraction, origin: String) : Event(
    EVENT_NAME, mapOf(
        "mode" to attraction.mode,
        "origin" to origin
    )
) {

    companion object {

        private const val EVENT_NAME = "go_real_clicked"

    }

}
