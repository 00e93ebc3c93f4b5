/*
 * Dagger binding that exposes the order held by OrderContext. It throws IllegalStateException when
 * none is set.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import dagger.Module
import dagger.Provides

@Module
class OrderModule2 {

    @Provides
    fun provideOrder(orderContext: OrderContext): Order = orderContext.value ?: error("You must provide order")

}
