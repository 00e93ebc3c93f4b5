/*
 * Holds one trading record that Gson fills from JSON. Order stores its kind as a raw integer in
 * type, and the Type enum turns that integer into a named kind. The helper methods resolve the
 * integer through Type before they answer, and isClosed reads closeTime.
 */
package com.miralio.android.pa.terminal.data.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a primitive or a String, so Java serialization through Serializable can handle
 * the whole record.
 */
data class Order(
    @SerializedName("ticket") val ticket: Long,
    @SerializedName("type") val type: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("volume") val volume: Double,
    @SerializedName("symbol") val symbol: String,
    @SerializedName("sl") val sl: Double,
    @SerializedName("tp") val tp: Double,
    @SerializedName("comment") val comment: String,
    @SerializedName("commission") val commission: Double,
    @SerializedName("swap") val swap: Double,
    @SerializedName("profit") val profit: Double,
    @SerializedName("state") val state: Int,
    @SerializedName("margin_rate") val marginRate: Double,
    @SerializedName("open_price") val openPrice: Double,
    @SerializedName("close_price") val closePrice: Double,
    @SerializedName("open_time") val openTime: Long,
    @SerializedName("close_time") val closeTime: Long
) : Serializable {

    /**
     * Each id is the raw value compared with Order.type. The ids have gaps, for example 6, 7, 19
     * and 20 are unused. Unknown(-1) is the fallback when no id matches.
     */
    enum class Type(val id: Int) {
        BUY(0), SELL(1), BuyLimit(2), SellLimit(3), BuyStop(4), SellStop(5),
        Balance(8), Credit(9), Charge(10), Correction(11),
        Bonus(12), Commission(13), DailyCommission(14), MonthlyCommission(15),
        DailyAgentCommission(16), MonthlyAgentCommission(17), AccrualAnnualInterest(18),
        Dividend(21), FrankedDividend(22), Tax(23), AgentCommission(24), SoCompensation(25), Unknown(-1);

        /**
         * Includes market and pending buy kinds: BuyStop(4) gives true, SELL(1) gives false.
         */
        val isBuyType: Boolean
            get() = this == BuyLimit || this == BuyStop || this == BUY

        val isSellType: Boolean
            get() = this == SellLimit || this == SellStop || this == SELL

        val isBalanceOperation: Boolean
            get() = this == Balance

        /**
         * True only for the two market kinds, so pending entries such as BuyLimit give false.
         */
        val isRegular: Boolean
            get() = this == BUY || this == SELL
    }

    // Maps the raw type id to its enum entry, falling back to Unknown when no entry matches.
    fun resolveType() = Type.values().firstOrNull { it.id == type } ?: Type.Unknown

    /**
     * Resolves the type again on each call. A type of 3 becomes SellLimit, which gives false, and
     * an unmatched id becomes Unknown, which also gives false.
     */
    fun isRegular() = resolveType().isRegular

    fun isBalanceOperation() = resolveType().isBalanceOperation

    /**
     * A closeTime of zero means the record is still open; any other value, negative included,
     * counts as closed.
     */
    fun isClosed() = closeTime != 0L
}
