/*
 * Describes how orders are loaded, deleted and saved per account number; the default replace
 * deletes an account's orders and then saves the new list.
 */
package unnamed

import com.miralio.storage.entity.OrderEntity
import io.reactivex.Single

interface OrderStorage {
    fun loadOrders(
        accountNumber: String
    ): Single<List<OrderEntity>>

    fun deleteOrders(accountNumber: String)

    fun saveOrders(orders: List<OrderEntity>)

    fun replaceOrders(
        accountNumber: String,
        orders: List<OrderEntity>
    ) {
        deleteOrders(accountNumber)
        saveOrders(orders)
    }
}
