/*
 * Maps the ids "mt4" and "mt5" to enum constants; byId returns the matching constant or throws
 * IllegalArgumentException for any other id.
 */
package com.miralio.android.pa.domain.model

enum class Platform(val id: String) {
    MT4("mt4"),

    MT5("mt5");

    companion object {
        fun byId(id: String): Platform {
            // Both sides are lowercased, so "MT5" and "mt5" both give MT5; an unknown id leaves
            // null and leads to the throw below.
            val platform = Platform.values()
                    .firstOrNull { it.id.toLowerCase() == id.toLowerCase() }
            if (platform == null) {
                throw IllegalArgumentException("Wrong platform id")
            }
            return platform
        }
    }
}
