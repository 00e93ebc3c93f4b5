/*
 * Dagger factory producing WSOrderProvider instances. The constructor stores a Provider of
 * BaseProvider, and get() resolves it on each call and delegates to newInstance, the static path
 * that invokes the WSOrderProvider constructor.
 */
package com.miralio.android.pa.terminal.data.order;

import com.miralio.android.pa.terminal.data.base.BaseProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WSOrderProvider_Factory implements Factory<WSOrderProvider> {
  public final Provider<BaseProvider> baseProvider;

  public WSOrderProvider_Factory(Provider<BaseProvider> baseProvider) {
    this.baseProvider = baseProvider;
  }

  @Override
  public WSOrderProvider get() {
    return newInstance(baseProvider.get());
  }

  public static WSOrderProvider_Factory create(Provider<BaseProvider> baseProvider) {
    return new WSOrderProvider_Factory(baseProvider);
  }

  public static WSOrderProvider newInstance(BaseProvider baseProvider) {
    return new WSOrderProvider(baseProvider);
  }
}
