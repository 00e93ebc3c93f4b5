/*
 * Builds screen_trending with the origin screen's id as its only parameter.
 */
package com.miralio.android.pa.analytics

import unnamed.ScreenName

class OpportunityScreenEvent(origin: ScreenName) : Event(
    name = "screen_trending",
    params = mapOf("origin" to origin.id)
)
