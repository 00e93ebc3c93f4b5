/*
 * Supplies WSInstrumentProvider objects to dagger from a single BaseProvider Provider. get()
 * resolves it when called and passes it to newInstance, which constructs a new
 * WSInstrumentProvider, while create wraps the constructor.
 */
package com.miralio.android.pa.terminal.data.instrument;

import com.miralio.android.pa.terminal.data.base.BaseProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WSInstrumentProvider_Factory implements Factory<WSInstrumentProvider> {
  public final Provider<BaseProvider> baseProvider;

  public WSInstrumentProvider_Factory(Provider<BaseProvider> baseProvider) {
    this.baseProvider = baseProvider;
  }

  @Override
  public WSInstrumentProvider get() {
    return newInstance(baseProvider.get());
  }

  public static WSInstrumentProvider_Factory create(Provider<BaseProvider> baseProvider) {
    return new WSInstrumentProvider_Factory(baseProvider);
  }

  public static WSInstrumentProvider newInstance(BaseProvider baseProvider) {
    return new WSInstrumentProvider(baseProvider);
  }
}
