/*
 * Dagger factory for an IndicatorProvider: get resolves a SimpleIndicatorProvider from the
 * injected Provider and passes it to the static provide, which has ProvidersModule build the
 * result and checks it against null.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.indicator.IndicatorProvider;
import com.miralio.android.pa.terminal.data.indicator.SimpleIndicatorProvider;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvidesIndicatorProviderFactory implements Factory<IndicatorProvider> {
  /**
   * The module whose provideIndicatorProvider method builds the result.
   */
  public final ProvidersModule module;

  /**
   * Supplies the SimpleIndicatorProvider argument; it is asked again on every get.
   */
  public final Provider<SimpleIndicatorProvider> provider;

  public ProvidesIndicatorProviderFactory(
      ProvidersModule module, Provider<SimpleIndicatorProvider> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IndicatorProvider get() {
    // A new lookup on the Provider happens on each call, so whether instances are shared depends
    // on how that Provider is bound.
    return provide(module, provider.get());
  }

  public static ProvidesIndicatorProviderFactory create(
      ProvidersModule module, Provider<SimpleIndicatorProvider> provider) {
    return new ProvidesIndicatorProviderFactory(module, provider);
  }

  /**
   * Static so that callers already holding a SimpleIndicatorProvider can build the result without
   * a factory instance.
   */
  public static IndicatorProvider provide(
      ProvidersModule module, SimpleIndicatorProvider provider) {
    IndicatorProvider indicatorProvider = module.provideIndicatorProvider(provider);
    // A null result fails here with the @Provides message rather than being returned.
    Validations.requireNonNull(
        indicatorProvider,
        "Cannot return null from a non-@Nullable @Provides method");
    return indicatorProvider;
  }
}
