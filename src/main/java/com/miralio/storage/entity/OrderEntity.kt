/*
 * Holds one order record with value semantics over eighteen non-null fields. equals checks each
 * field in declaration order and returns false at the first mismatch, hashCode mixes the same
 * fields with multiplier 31, and toString prints them all in constructor order. Doubles are hashed
 * from their bit pattern, which matches the compareTo-based equality, so equal orders hash alike.
 */
package com.miralio.storage.entity

class OrderEntity(
    val ticket: Long,
    val accountNumber: String,
    val type: Int,
    val price: Double,
    val volume: Double,
    val symbol: String,
    val sl: Double,
    val tp: Double,
    val comment: String,
    val commission: Double,
    val swap: Double,
    val profit: Double,
    val state: Int,
    val marginRate: Double,
    val openPrice: Double,
    val closePrice: Double,
    val openTime: Long,
    val closeTime: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderEntity) return false

        // doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0
        if (ticket != other.ticket) return false
        if (accountNumber != other.accountNumber) return false
        if (type != other.type) return false
        if (price.compareTo(other.price) != 0) return false
        if (volume.compareTo(other.volume) != 0) return false
        if (symbol != other.symbol) return false
        if (sl.compareTo(other.sl) != 0) return false
        if (tp.compareTo(other.tp) != 0) return false
        if (comment != other.comment) return false
        if (commission.compareTo(other.commission) != 0) return false
        if (swap.compareTo(other.swap) != 0) return false
        if (profit.compareTo(other.profit) != 0) return false
        if (state != other.state) return false
        if (marginRate.compareTo(other.marginRate) != 0) return false
        if (openPrice.compareTo(other.openPrice) != 0) return false
        if (closePrice.compareTo(other.closePrice) != 0) return false
        if (openTime != other.openTime) return false
        if (closeTime != other.closeTime) return false

        return true
    }

    /**
     * Seeds with ticket's hash, then for each following field multiplies by 31 and adds that
     * field's hash, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = ticket.hashCode()
        result = 31 * result + accountNumber.hashCode()
        // The Int fields type and state are added as they are, which is the value Int.hashCode
        // would return anyway.
        result = 31 * result + type
        // Double.hashCode comes from the bits, so two NaNs hash alike and 0.0 and -0.0 usually
        // hash apart, just as equals treats them.
        result = 31 * result + price.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + sl.hashCode()
        result = 31 * result + tp.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + commission.hashCode()
        result = 31 * result + swap.hashCode()
        result = 31 * result + profit.hashCode()
        result = 31 * result + state
        result = 31 * result + marginRate.hashCode()
        result = 31 * result + openPrice.hashCode()
        result = 31 * result + closePrice.hashCode()
        // Long.hashCode xors the upper and lower 32 bits, so an openTime of 4294967297, which is
        // 2^32 plus 1, contributes 1 xor 1 = 0.
        result = 31 * result + openTime.hashCode()
        result = 31 * result + closeTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrderEntity(ticket=$ticket, accountNumber=$accountNumber, type=$type, price=$price, volume=$volume, symbol=$symbol, sl=$sl, tp=$tp, comment=$comment, commission=$commission, swap=$swap, profit=$profit, state=$state, marginRate=$marginRate, openPrice=$openPrice, closePrice=$closePrice, openTime=$openTime, closeTime=$closeTime)"
    }
}
