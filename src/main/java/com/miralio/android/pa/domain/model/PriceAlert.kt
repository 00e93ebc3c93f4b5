/*
 * Models a price alert on an instrument whose Type picks the bid or ask side; type, price and
 * repeat can change later, while the id and timestamps stay fixed.
 */
package com.miralio.android.pa.domain.model

import java.util.Date

data class PriceAlert(
    val id: String,
    val instrument: String,
    var type: Type,
    var price: Double,
    var repeat: Boolean,
    val createdAt: Date?,
    val executedAt: Date?,
    val expirationAt: Date?,
    val executed: Boolean,
) {
    enum class Type {
        Bid,
        Ask;

        /**
         * Returns the same text as the enum name, which fromString accepts back.
         */
        fun getName(): String {
            return when (this) {
                Bid -> "Bid"
                Ask -> "Ask"
            }
        }

        companion object {
            /**
             * Lowercases before matching, so "BID" gives Bid; any other text, empty included,
             * throws IllegalArgumentException with no message.
             */
            fun fromString(text: String): Type = when (text.toLowerCase()) {
                "bid" -> Bid
                "ask" -> Ask
                else -> throw IllegalArgumentException()
            }
        }
    }
}
