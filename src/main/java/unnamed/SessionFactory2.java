/*
 * Dagger factory for PriceAlertViewModel2. It holds one Provider for each constructor argument,
 * and get asks every provider for a value and passes the five values in order to newInstance,
 * which calls the constructor. create is the static way to build the factory from those providers.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider;
import com.miralio.android.pa.terminal.data.quote.QuotesProvider;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SessionFactory2 implements Factory<PriceAlertViewModel2> {
   /**
    * Supplies the String that becomes the first constructor argument.
    */
   public final Provider<String> stringProvider;
   public final Provider<ScreenName> screenNameProvider;
   public final Provider<InstrumentProvider> instrumentProvider;
   public final Provider<QuotesProvider> quotesProvider;
   public final Provider<AlertRepository> alertRepositoryProvider;

   public SessionFactory2(Provider<String> stringProvider, Provider<ScreenName> screenNameProvider, Provider<InstrumentProvider> instrumentProvider, Provider<QuotesProvider> quotesProvider, Provider<AlertRepository> alertRepositoryProvider) {
      this.stringProvider = stringProvider;
      this.screenNameProvider = screenNameProvider;
      this.instrumentProvider = instrumentProvider;
      this.quotesProvider = quotesProvider;
      this.alertRepositoryProvider = alertRepositoryProvider;
   }

   public static SessionFactory2 create(Provider<String> stringProvider, Provider<ScreenName> screenNameProvider, Provider<InstrumentProvider> instrumentProvider, Provider<QuotesProvider> quotesProvider, Provider<AlertRepository> alertRepositoryProvider) {
      return new SessionFactory2(stringProvider, screenNameProvider, instrumentProvider, quotesProvider, alertRepositoryProvider);
   }

   /**
    * Builds the view model directly when the caller already has all five arguments.
    */
   public static PriceAlertViewModel2 newInstance(String value, ScreenName screenName, InstrumentProvider instruments, QuotesProvider quotes, AlertRepository alertRepository) {
      return new PriceAlertViewModel2(value, screenName, instruments, quotes, alertRepository);
   }

   @Override
   public PriceAlertViewModel2 get() {
      // A new view model is built on every call, with providers queried in constructor-argument
      // order, and nothing is cached here.
      return newInstance(this.stringProvider.get(), this.screenNameProvider.get(), this.instrumentProvider.get(), this.quotesProvider.get(), this.alertRepositoryProvider.get());
   }
}
