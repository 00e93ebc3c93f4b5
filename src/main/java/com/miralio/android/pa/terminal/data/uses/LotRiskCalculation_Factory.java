/*
 * Dagger factory for LotRiskCalculation, combining an ATRIndicator, a Market and AppSettings. It
 * stores one Provider per dependency, and get() resolves all three and passes them to newInstance,
 * which invokes the LotRiskCalculation constructor.
 */
package com.miralio.android.pa.terminal.data.uses;

import com.miralio.android.pa.terminal.data.indicator.ATRIndicator;
import com.miralio.android.pa.terminal.data.market.Market;

import javax.inject.Provider;

import unnamed.AppSettings;
import dagger.internal.Factory;

public final class LotRiskCalculation_Factory implements Factory<LotRiskCalculation> {
  public final Provider<ATRIndicator> atrIndicatorProvider;

  public final Provider<Market> marketProvider;

  public final Provider<AppSettings> appConfigProvider;

  public LotRiskCalculation_Factory(Provider<ATRIndicator> atrIndicatorProvider,
      Provider<Market> marketProvider, Provider<AppSettings> appConfigProvider) {
    this.atrIndicatorProvider = atrIndicatorProvider;
    this.marketProvider = marketProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public LotRiskCalculation get() {
    // Each get() queries all three Providers, so how those bindings are scoped decides whether
    // calculations share the indicator, market and settings, not this factory.
    return newInstance(atrIndicatorProvider.get(), marketProvider.get(), appConfigProvider.get());
  }

  public static LotRiskCalculation_Factory create(Provider<ATRIndicator> atrIndicatorProvider,
      Provider<Market> marketProvider, Provider<AppSettings> appConfigProvider) {
    return new LotRiskCalculation_Factory(atrIndicatorProvider, marketProvider, appConfigProvider);
  }

  public static LotRiskCalculation newInstance(ATRIndicator atrIndicator, Market market,
      AppSettings appConfig) {
    return new LotRiskCalculation(atrIndicator, market, appConfig);
  }
}
