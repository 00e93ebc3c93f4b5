/*
 * Dagger module that supplies the Order stored under "ORDER" in the OrderSettingsDialog's
 * arguments. It throws IllegalStateException when that entry is missing or isn't an Order.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import dagger.Provides

@dagger.Module
class OrderModule3 {

    @Provides
    fun provideOrder(fragment: OrderSettingsDialog): Order {
       return fragment.arguments?.getSerializable("ORDER") as? Order
                ?: throw IllegalStateException("You must provide order")
    }

}
