/*
 * Receives order changes per instrument, equity, margin with free margin and total profit, plus
 * load, finish and error signals, on top of ErrorView.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.instrument.Instrument;
import com.miralio.android.pa.terminal.data.order.Order;

/**
 * Callbacks for trading-related events.
 */

public interface TradingCallbacks extends ErrorView {

    void onOrderUpdate(Instrument instrument, Order order);

    void onEquity(double equity);

    void onMarginUpdate(double margin, double freeMargin);

    void onProfitUpdate(double totalProfit);

    void onFinish();

    void onError(Throwable throwable);

    void onLoaded();
}
