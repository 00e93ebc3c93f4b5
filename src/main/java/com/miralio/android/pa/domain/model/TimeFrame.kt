package com.miralio.android.pa.domain.model

/**
 * The horizon of a trading-analytics forecast: intraday, short term, medium term. [id] is the
 * value the analytics API uses.
 */
enum class TimeFrame(val id: String) {
    INTRADAY("intraday"),
    ST("st"),
    MT("mt");

    companion object {
        /**
         * Null for an unknown (or missing) id.
         */
        fun findById(id: String?): TimeFrame? = values().firstOrNull { it.id == id }
    }
}
