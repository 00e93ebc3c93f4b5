package com.miralio.android.pa.domain.model

/**
 * Stored by name in the database (see Converters); the backend sends the id.
 */
enum class AccountStatus(val id: String) {
    Active("active"),
    Inactive("inactive");

    companion object {
        /**
         * Matching ignores case; any id other than an active one gives Inactive.
         */
        fun byId(id: String?): AccountStatus =
            values().firstOrNull { it.id.equals(id, ignoreCase = true) } ?: Inactive
    }
}
