package unnamed;

import com.miralio.android.pa.terminal.data.order.Order;

/**
 * A view that shows one order and can close itself. It also shows errors (ErrorView).
 */
public interface OrderView2 extends ErrorView {
    void showOrder(Order order);

    void finish();
}
