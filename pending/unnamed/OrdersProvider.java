package unnamed;

import com.miralio.android.pa.terminal.data.order.Order;

import java.util.List;
import dagger.internal.Factory;

/**
 * Each get returns whatever the module provides; no instance is kept here.
 */
public final class OrdersProvider implements Factory<OptionalValueSubject<List<Order>>> {

    public final OrdersModule module;

    public OrdersProvider(OrdersModule module) {
        this.module = module;
    }

    public static OrdersProvider create(OrdersModule module) {
        return new OrdersProvider(module);
    }

    public static OptionalValueSubject<List<Order>> provideOrders(OrdersModule instance) {
        OptionalValueSubject<List<Order>> orders = instance.provideOrders();
        // A null from the module fails at once because the binding is not @Nullable.
        Validations.requireNonNullWith(orders, "Cannot return null from a non-@Nullable @Provides method");
        return orders;
    }

    @Override
    public OptionalValueSubject<List<Order>> get() {
        return provideOrders(module);
    }
}
