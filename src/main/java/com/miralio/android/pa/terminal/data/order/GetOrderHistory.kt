/*
 * Reads and refreshes an account's order history. list returns the stored orders for the account
 * number, converted to Order. refresh fetches a time range from a source chosen by platform,
 * retypes the orders with mapType, and replaces the account's stored orders once the fetch
 * succeeds.
 */
package com.miralio.android.pa.terminal.data.order

import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.terminal.data.DataMapper
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.OrderStorage
import io.reactivex.Single
import unnamed.TradeRepository

class GetOrderHistory @Inject constructor(
    private val account: AccountModel,
    private val orderProvider: OrderProvider,
    private val dao: OrderStorage,
    private val tradeRepository: TradeRepository
) {

    fun list(): Single<List<Order>> {
        // Loads the stored rows for the current account number and converts each one with
        // DataMapper.map.
        return dao.loadOrders(account.number)
            .map { list -> list.map { DataMapper.map(it) } }
    }

    // Orders commented "D-NULL" are given type 25
    fun mapType(order: Order): Order {
        // The match is exact and case-sensitive; copy returns a new Order with only the type
        // changed.
        return if (order.comment == "D-NULL") {
            order.copy(type = 25)
        } else
            order
    }

    // MT5 history comes from the order provider, other platforms from the trade repository;
    // the result is stored for the account
    fun refresh(from: Long, to: Long): Single<List<Order>> = if (account.platform == Platform.MT5) {
        orderProvider.getFullHistory(from, to)
    } else {
        // Non-MT5 results arrive as DTOs and are mapped to Order here, so both branches yield
        // Single<List<Order>> before the shared steps below.
        tradeRepository.getOrderHistory(account.number, account.platform, from, to).map {
            it.map { orderDto -> DataMapper.map(orderDto) }
        }
    }
        .map { list -> list.map { order -> mapType(order) } }
        .doOnSuccess {
            // This runs only on success and after mapType, so the stored rows include the retyped
            // orders; if the fetch errors, nothing is replaced.
            dao.replaceOrders(account.number, it.map { order -> DataMapper.map(account.number, order) })
        }

}
