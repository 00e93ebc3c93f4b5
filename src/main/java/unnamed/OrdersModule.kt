package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import dagger.Module
import dagger.Provides

/** The trading session's order list, as the order screens' presenters take it. */
@Module
class OrdersModule {
    @Provides
    fun provideOrders(context: OrdersContext): OptionalValueSubject<List<Order>> = context
}
