package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the terminal chart's order set (no file of the first commit holds it): the
 * open orders shown over the chart's candles, each placed at the x of the last candle that opened
 * at or before the order's time.
 */
public class OrderDateSet {

    public final CandleDataSet candles;
    public List<OrderItem> orders = new ArrayList<>();

    public OrderDateSet(CandleDataSet candles) {
        this.candles = candles;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    public List<OrderItem> getOrders() {
        return orders;
    }

    /** The x of the order's candle, or null when no candle opened at or before it. */
    public Float getX(OrderItem order) {
        Float x = null;
        for (Candle2 candle : candles.getEntries()) {
            if (candle.getTime() > order.getTimestamp()) {
                break;
            }
            x = candle.getX();
        }
        return x;
    }
}
