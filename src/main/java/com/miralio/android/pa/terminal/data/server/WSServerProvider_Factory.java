/*
 * Dagger factory producing WSServerProvider instances. The stored Provider of BaseProvider is
 * resolved on each get() and the result is passed to newInstance, which is the static path that
 * invokes the WSServerProvider constructor.
 */
package com.miralio.android.pa.terminal.data.server;

import com.miralio.android.pa.terminal.data.base.BaseProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WSServerProvider_Factory implements Factory<WSServerProvider> {
  public final Provider<BaseProvider> baseProvider;

  public WSServerProvider_Factory(Provider<BaseProvider> baseProvider) {
    this.baseProvider = baseProvider;
  }

  @Override
  public WSServerProvider get() {
    return newInstance(baseProvider.get());
  }

  public static WSServerProvider_Factory create(Provider<BaseProvider> baseProvider) {
    return new WSServerProvider_Factory(baseProvider);
  }

  public static WSServerProvider newInstance(BaseProvider baseProvider) {
    return new WSServerProvider(baseProvider);
  }
}
