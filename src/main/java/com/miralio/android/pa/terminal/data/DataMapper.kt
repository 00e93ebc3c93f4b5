/*
 * Converts orders between the domain model, the storage entity and the terminal Order by passing
 * fields positionally to each constructor. Each mapping depends on the argument order matching the
 * target constructor, so adding or reordering a field means updating all three methods.
 */
package com.miralio.android.pa.terminal.data

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.storage.entity.OrderEntity

object DataMapper {

    /**
     * Copies all seventeen domain fields one-to-one, from ticket through closeTime, in constructor
     * order.
     */
    fun map(from: com.miralio.android.pa.domain.model.Order): Order {
        return Order(
            from.ticket,
            from.type,
            from.price,
            from.volume,
            from.symbol,
            from.sl,
            from.tp,
            from.comment,
            from.commission,
            from.swap,
            from.profit,
            from.state,
            from.marginRate,
            from.openPrice,
            from.closePrice,
            from.openTime,
            from.closeTime
        )
    }

    /**
     * Reading from storage drops the entity's account number; only the order fields are carried
     * over.
     */
    fun map(from: OrderEntity): Order {
        return Order(
            from.ticket,
            from.type,
            from.price,
            from.volume,
            from.symbol,
            from.sl,
            from.tp,
            from.comment,
            from.commission,
            from.swap,
            from.profit,
            from.state,
            from.marginRate,
            from.openPrice,
            from.closePrice,
            from.openTime,
            from.closeTime
        )
    }

    /**
     * The account number comes from the caller, not the order, and is placed second, right after
     * the ticket, to match the entity's column order.
     */
    fun map(accountNumber: String, from: Order): OrderEntity {
        return OrderEntity(
            from.ticket,
            accountNumber,
            from.type,
            from.price,
            from.volume,
            from.symbol,
            from.sl,
            from.tp,
            from.comment,
            from.commission,
            from.swap,
            from.profit,
            from.state,
            from.marginRate,
            from.openPrice,
            from.closePrice,
            from.openTime,
            from.closeTime
        )
    }

}
