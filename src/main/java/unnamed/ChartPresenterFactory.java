/*
 * Dagger factory that builds a MoversViewModel from five injected providers. On every call, get
 * pulls one value from each provider and passes them to newInstance, which calls the constructor
 * directly. create only wraps the constructor.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.candles.CandleProvider;
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider;
import com.miralio.android.pa.terminal.data.quote.QuotesProvider;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ChartPresenterFactory implements Factory<MoversViewModel> {
    /**
     * Supplies the WinnersLosersSource.Filter that is passed as the first constructor argument,
     * named builder.
     */
    public final Provider<WinnersLosersSource.Filter> builderProvider;
    public final Provider<CandleProvider> candleProvider;
    public final Provider<QuotesProvider> quotesProvider;
    public final Provider<InstrumentProvider> instrumentProvider;
    /**
     * Supplies the WinnersLosersSource given to the view model as its last argument.
     */
    public final Provider<WinnersLosersSource> chartComponentProvider;

    public ChartPresenterFactory(Provider<WinnersLosersSource.Filter> builderProvider, Provider<CandleProvider> candleProvider, Provider<QuotesProvider> quotesProvider, Provider<InstrumentProvider> instrumentProvider, Provider<WinnersLosersSource> chartComponentProvider) {
        this.builderProvider = builderProvider;
        this.candleProvider = candleProvider;
        this.quotesProvider = quotesProvider;
        this.instrumentProvider = instrumentProvider;
        this.chartComponentProvider = chartComponentProvider;
    }

    @Override
    public MoversViewModel get() {
        // Each call asks every provider again, so whether instances are shared depends on how the
        // providers are scoped.
        return newInstance(builderProvider.get(), candleProvider.get(), quotesProvider.get(), instrumentProvider.get(), chartComponentProvider.get());
    }

    public static ChartPresenterFactory create(Provider<WinnersLosersSource.Filter> builderProvider, Provider<CandleProvider> candleProvider, Provider<QuotesProvider> quotesProvider, Provider<InstrumentProvider> instrumentProvider, Provider<WinnersLosersSource> chartComponentProvider) {
        return new ChartPresenterFactory(builderProvider, candleProvider, quotesProvider, instrumentProvider, chartComponentProvider);
    }

    /**
     * The argument order must match the MoversViewModel constructor, because all five values are
     * passed by position.
     */
    public static MoversViewModel newInstance(WinnersLosersSource.Filter builder, CandleProvider candleProvider, QuotesProvider quotesProvider, InstrumentProvider instrumentProvider, WinnersLosersSource chartComponent) {
        return new MoversViewModel(builder, candleProvider, quotesProvider, instrumentProvider, chartComponent);
    }
}
