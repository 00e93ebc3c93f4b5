/*
 * Creates TradingAnalyticsRepositoryImpl instances from a TradingAnalyticsApi provider. get pulls
 * the API from the provider on every call and passes it to newInstance, which builds the
 * repository; create is a static shortcut for the constructor.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class OneDependencyFactory implements Factory<TradingAnalyticsRepositoryImpl> {

  @Override
  public TradingAnalyticsRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }

  public final Provider<TradingAnalyticsApi> dependencyProvider;

  public OneDependencyFactory(Provider<TradingAnalyticsApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static OneDependencyFactory create(
      Provider<TradingAnalyticsApi> dependencyProvider) {
    return new OneDependencyFactory(dependencyProvider);
  }

  public static TradingAnalyticsRepositoryImpl newInstance(TradingAnalyticsApi tradingAnalyticsApi) {
    return new TradingAnalyticsRepositoryImpl(tradingAnalyticsApi);
  }
}
