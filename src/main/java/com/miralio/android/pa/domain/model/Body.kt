/*
 * Groups five titled text sections, each of which may be null.
 */
package com.miralio.android.pa.domain.model

data class Body(
    val alternativeScenario: BodyDescription?,
    val comment: BodyDescription?,
    val ourPreference: BodyDescription?,
    val pivot: BodyDescription?,
    val supportsAndResistances: BodyDescription?
)
