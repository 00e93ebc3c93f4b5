package com.miralio.android.pa.domain.model

/**
 * The kind of trading server an account lives on; [id] is the backend's value ("real"/"demo"),
 * also sent as the analytics account_type.
 */
enum class ServerType(val id: String) {
    REAL("real"),

    DEMO("demo");

    companion object {
        /**
         * Matching ignores case; any other id throws IllegalArgumentException.
         */
        fun byId(id: String): ServerType {
            return values().firstOrNull { it.id.equals(id, ignoreCase = true) }
                ?: throw IllegalArgumentException("Wrong server type id")
        }
    }
}
