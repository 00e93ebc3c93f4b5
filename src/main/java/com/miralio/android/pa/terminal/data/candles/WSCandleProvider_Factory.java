/*
 * Creates WSCandleProvider objects for dagger injection. get() asks the BaseProvider,
 * QuotesProvider and ServerProvider Providers for their current values, in that order, and
 * forwards them through newInstance to the constructor. create only wraps the constructor for
 * callers wiring the graph, and newInstance is the path for callers that already have the three
 * dependencies in hand.
 */
package com.miralio.android.pa.terminal.data.candles;

import com.miralio.android.pa.terminal.data.base.BaseProvider;
import com.miralio.android.pa.terminal.data.quote.QuotesProvider;
import com.miralio.android.pa.terminal.data.server.ServerProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WSCandleProvider_Factory implements Factory<WSCandleProvider> {
  public final Provider<BaseProvider> baseProvider;

  public final Provider<QuotesProvider> quotesProvider;

  public final Provider<ServerProvider> serverProvider;

  public WSCandleProvider_Factory(Provider<BaseProvider> baseProvider,
      Provider<QuotesProvider> quotesProvider, Provider<ServerProvider> serverProvider) {
    this.baseProvider = baseProvider;
    this.quotesProvider = quotesProvider;
    this.serverProvider = serverProvider;
  }

  @Override
  public WSCandleProvider get() {
    // A new WSCandleProvider is constructed on every call; this factory keeps no instance.
    return newInstance(baseProvider.get(), quotesProvider.get(), serverProvider.get());
  }

  public static WSCandleProvider_Factory create(Provider<BaseProvider> baseProvider,
      Provider<QuotesProvider> quotesProvider, Provider<ServerProvider> serverProvider) {
    return new WSCandleProvider_Factory(baseProvider, quotesProvider, serverProvider);
  }

  public static WSCandleProvider newInstance(BaseProvider baseProvider,
      QuotesProvider quotesProvider, ServerProvider serverProvider) {
    return new WSCandleProvider(baseProvider, quotesProvider, serverProvider);
  }
}
