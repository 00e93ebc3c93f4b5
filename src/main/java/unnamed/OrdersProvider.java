/*
 * Dagger factory that, on each get, obtains an OrdersContext from its provider and passes it to
 * OrdersModule.provideOrders, returning the resulting subject. The static helpers let callers
 * build the factory or call the module directly. Both paths pass the result through
 * Validations.requireNonNull before returning it.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.order.Order;

import java.util.List;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class OrdersProvider implements Factory<OptionalValueSubject<List<Order>>> {

    public final OrdersModule module;

    public final Provider<OrdersContext> contextProvider;

    public OrdersProvider(OrdersModule module, Provider<OrdersContext> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static OrdersProvider create(OrdersModule module, Provider<OrdersContext> contextProvider) {
        return new OrdersProvider(module, contextProvider);
    }

    public static OptionalValueSubject<List<Order>> provideOrders(OrdersModule instance, OrdersContext context) {
        OptionalValueSubject<List<Order>> orders = instance.provideOrders(context);
        Validations.requireNonNull(orders, "Cannot return null from a non-@Nullable @Provides method");
        return orders;
    }

    @Override
    public OptionalValueSubject<List<Order>> get() {
        // A context is requested from the provider on every get, so whether it is shared depends
        // on the provider supplied.
        return provideOrders(module, contextProvider.get());
    }
}
