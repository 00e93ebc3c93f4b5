/*
 * Display contract for an instrument screen: callers push the instrument, its candle history for a
 * period, quotes and a price, and error display is inherited.
 */
package unnamed;

import com.miralio.android.pa.domain.model.Period;
import com.miralio.android.pa.terminal.data.instrument.Instrument;
import com.miralio.android.pa.terminal.data.quote.Quote;

import java.util.List;

public interface InstrumentView extends ErrorView {
    void showInstrument(Instrument instrument);

    void showHistory(List<? extends Candle2> series, Period period);

    void showQuote(Quote quote);

    void showPrice(Double price);
}
