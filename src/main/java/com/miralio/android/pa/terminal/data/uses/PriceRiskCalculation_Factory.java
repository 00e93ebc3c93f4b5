/*
 * Dagger factory for PriceRiskCalculation, which depends on an ATRIndicator and a QuotesProvider.
 * create() stores both Providers, and get() resolves them and forwards them to newInstance, which
 * calls the constructor.
 */
package com.miralio.android.pa.terminal.data.uses;

import com.miralio.android.pa.terminal.data.indicator.ATRIndicator;
import com.miralio.android.pa.terminal.data.quote.QuotesProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PriceRiskCalculation_Factory implements Factory<PriceRiskCalculation> {
  public final Provider<ATRIndicator> atrIndicatorProvider;

  public final Provider<QuotesProvider> quotesProvider;

  public PriceRiskCalculation_Factory(Provider<ATRIndicator> atrIndicatorProvider,
      Provider<QuotesProvider> quotesProvider) {
    this.atrIndicatorProvider = atrIndicatorProvider;
    this.quotesProvider = quotesProvider;
  }

  @Override
  public PriceRiskCalculation get() {
    // Both Providers are resolved on every call, in the order the PriceRiskCalculation constructor
    // expects.
    return newInstance(atrIndicatorProvider.get(), quotesProvider.get());
  }

  public static PriceRiskCalculation_Factory create(Provider<ATRIndicator> atrIndicatorProvider,
      Provider<QuotesProvider> quotesProvider) {
    return new PriceRiskCalculation_Factory(atrIndicatorProvider, quotesProvider);
  }

  public static PriceRiskCalculation newInstance(ATRIndicator atrIndicator,
      QuotesProvider quotesProvider) {
    return new PriceRiskCalculation(atrIndicator, quotesProvider);
  }
}
