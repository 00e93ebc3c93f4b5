/*
 * Dagger factory that builds an OrderHistoryViewModel from an OrdersHolder, an
 * OrderRefreshController and a GetOrderHistory. create only stores the three providers. get asks
 * each provider for a value on every call and passes them to newInstance, so each get yields a
 * separate view model. Whether its dependencies are shared depends on the providers.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.order.GetOrderHistory;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class OrderHistoryFactory implements Factory<OrderHistoryViewModel> {
    public final Provider<OrdersHolder> ordersHolderProvider;

    public final Provider<OrderRefreshController> refreshControllerProvider;

    public final Provider<GetOrderHistory> historyProvider;

    public OrderHistoryFactory(Provider<OrdersHolder> ordersHolderProvider, Provider<OrderRefreshController> refreshControllerProvider, Provider<GetOrderHistory> historyProvider) {
        this.ordersHolderProvider = ordersHolderProvider;
        this.refreshControllerProvider = refreshControllerProvider;
        this.historyProvider = historyProvider;
    }

    public static OrderHistoryFactory create(Provider<OrdersHolder> ordersHolderProvider, Provider<OrderRefreshController> refreshControllerProvider, Provider<GetOrderHistory> historyProvider) {
        return new OrderHistoryFactory(ordersHolderProvider, refreshControllerProvider, historyProvider);
    }

    /**
     * The argument order matches the view model constructor: holder, refresh controller, then
     * history.
     */
    public static OrderHistoryViewModel newInstance(OrdersHolder ordersHolder, OrderRefreshController refreshController, GetOrderHistory history) {
        return new OrderHistoryViewModel(ordersHolder, refreshController, history);
    }

    @Override
    public OrderHistoryViewModel get() {
        return newInstance(this.ordersHolderProvider.get(), this.refreshControllerProvider.get(), this.historyProvider.get());
    }
}
