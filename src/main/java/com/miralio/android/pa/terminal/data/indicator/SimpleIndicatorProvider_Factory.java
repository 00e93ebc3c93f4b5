/*
 * Builds SimpleIndicatorProvider objects for dagger injection from three held Providers. get()
 * resolves them in the order ServerProvider, CandleProvider, QuotesProvider and then calls
 * newInstance, which calls the constructor. create wraps the constructor, and newInstance takes
 * values that are already resolved.
 */
package com.miralio.android.pa.terminal.data.indicator;

import com.miralio.android.pa.terminal.data.candles.CandleProvider;
import com.miralio.android.pa.terminal.data.quote.QuotesProvider;
import com.miralio.android.pa.terminal.data.server.ServerProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SimpleIndicatorProvider_Factory implements Factory<SimpleIndicatorProvider> {
  public final Provider<ServerProvider> serverProvider;

  public final Provider<CandleProvider> candleProvider;

  public final Provider<QuotesProvider> quotesProvider;

  public SimpleIndicatorProvider_Factory(Provider<ServerProvider> serverProvider,
      Provider<CandleProvider> candleProvider, Provider<QuotesProvider> quotesProvider) {
    this.serverProvider = serverProvider;
    this.candleProvider = candleProvider;
    this.quotesProvider = quotesProvider;
  }

  @Override
  public SimpleIndicatorProvider get() {
    // newInstance's three parameters all have distinct types, so a swapped argument here fails to
    // compile instead of silently mixing up dependencies; a new instance is built on every call.
    return newInstance(serverProvider.get(), candleProvider.get(), quotesProvider.get());
  }

  public static SimpleIndicatorProvider_Factory create(Provider<ServerProvider> serverProvider,
      Provider<CandleProvider> candleProvider, Provider<QuotesProvider> quotesProvider) {
    return new SimpleIndicatorProvider_Factory(serverProvider, candleProvider, quotesProvider);
  }

  public static SimpleIndicatorProvider newInstance(ServerProvider serverProvider,
      CandleProvider candleProvider, QuotesProvider quotesProvider) {
    return new SimpleIndicatorProvider(serverProvider, candleProvider, quotesProvider);
  }
}
