/*
 * View contract adding to ErrorView the display of orders and of history periods with one chosen.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.order.Order;

import java.util.List;

public interface OrderListView extends ErrorView {

    void showOrders(List<Order> orders);

    void showSelectedOrder(
            List<? extends HistoryPeriod> historyPeriods,
            HistoryPeriod historyPeriod);
}
