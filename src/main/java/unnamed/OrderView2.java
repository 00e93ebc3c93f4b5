package unnamed;

import com.miralio.android.pa.terminal.data.order.Order;

/**
 * A view that shows one order and can close itself. It also gets ChangeListener callbacks.
 */
public interface OrderView2 extends ChangeListener {
    void showOrder(Order order);

    void finish();
}
