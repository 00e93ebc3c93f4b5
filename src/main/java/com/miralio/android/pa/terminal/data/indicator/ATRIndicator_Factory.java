/*
 * Produces ATRIndicator objects for dagger. The factory holds a CandleProvider Provider and a
 * ServerProvider Provider, and get() resolves both when it is called before passing them through
 * newInstance to the constructor, so each call builds a new indicator. create mirrors the
 * constructor, and newInstance serves callers that hold both values directly.
 */
package com.miralio.android.pa.terminal.data.indicator;

import com.miralio.android.pa.terminal.data.candles.CandleProvider;
import com.miralio.android.pa.terminal.data.server.ServerProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ATRIndicator_Factory implements Factory<ATRIndicator> {
  public final Provider<CandleProvider> candleProvider;

  public final Provider<ServerProvider> serverProvider;

  public ATRIndicator_Factory(Provider<CandleProvider> candleProvider,
      Provider<ServerProvider> serverProvider) {
    this.candleProvider = candleProvider;
    this.serverProvider = serverProvider;
  }

  @Override
  public ATRIndicator get() {
    return newInstance(candleProvider.get(), serverProvider.get());
  }

  public static ATRIndicator_Factory create(Provider<CandleProvider> candleProvider,
      Provider<ServerProvider> serverProvider) {
    return new ATRIndicator_Factory(candleProvider, serverProvider);
  }

  public static ATRIndicator newInstance(CandleProvider candleProvider,
      ServerProvider serverProvider) {
    return new ATRIndicator(candleProvider, serverProvider);
  }
}
