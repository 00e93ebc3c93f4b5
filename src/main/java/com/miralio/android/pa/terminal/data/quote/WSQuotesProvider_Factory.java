/*
 * Dagger factory for WSQuotesProvider, which needs both a BaseProvider and an InstrumentProvider.
 * create() wraps the two Providers, and get() resolves both and forwards them to newInstance,
 * which calls the constructor.
 */
package com.miralio.android.pa.terminal.data.quote;

import com.miralio.android.pa.terminal.data.base.BaseProvider;
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WSQuotesProvider_Factory implements Factory<WSQuotesProvider> {
  public final Provider<BaseProvider> baseProvider;

  public final Provider<InstrumentProvider> instrumentProvider;

  public WSQuotesProvider_Factory(Provider<BaseProvider> baseProvider,
      Provider<InstrumentProvider> instrumentProvider) {
    this.baseProvider = baseProvider;
    this.instrumentProvider = instrumentProvider;
  }

  @Override
  public WSQuotesProvider get() {
    // Both dependencies are requested anew on every call, in the order the WSQuotesProvider
    // constructor takes them.
    return newInstance(baseProvider.get(), instrumentProvider.get());
  }

  public static WSQuotesProvider_Factory create(Provider<BaseProvider> baseProvider,
      Provider<InstrumentProvider> instrumentProvider) {
    return new WSQuotesProvider_Factory(baseProvider, instrumentProvider);
  }

  public static WSQuotesProvider newInstance(BaseProvider baseProvider,
      InstrumentProvider instrumentProvider) {
    return new WSQuotesProvider(baseProvider, instrumentProvider);
  }
}
