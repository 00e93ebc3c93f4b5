package com.miralio.storage.entity

import java.util.UUID

/**
 * copy() runs the initializer again, so every copy gets a new id.
 */
data class IndicatorEntity(

    var layer: String,
    var symbol: String,
    var profile: String,
    var enabled: Boolean = false,
    var settings: String = ""
) {
        // Not part of equals/hashCode; a fresh id is generated per instance
        var id = UUID.randomUUID().toString()
}
