/*
 * Defines three premier tiers, each tied to a display id string that lookups match against.
 */
package com.miralio.android.pa.domain.model

enum class PremierStatus(val id: String) {
    Preferred("Premier Preferred"),
    Elite("Premier Elite"),
    Signature("Premier Signature");

    companion object {
        /**
         * Matches the exact, case-sensitive id, so "Premier Elite" gives Elite, while the bare
         * enum name "Elite" throws IllegalArgumentException.
         */
        fun from(name: String): PremierStatus {
            return values().find { it.id == name }
                ?: throw IllegalArgumentException("status undefined")
        }
    }
}
