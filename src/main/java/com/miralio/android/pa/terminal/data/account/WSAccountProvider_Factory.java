/*
 * Builds WSAccountProvider objects for dagger injection from three held Providers. get() pulls a
 * BaseProvider, an OrderProvider and an AccountModel when it is called and hands them to
 * newInstance, which calls the constructor. create is a static wrapper around the constructor, and
 * newInstance lets callers that already hold the three values skip the Providers.
 */
package com.miralio.android.pa.terminal.data.account;

import com.miralio.android.pa.terminal.data.base.BaseProvider;
import com.miralio.android.pa.terminal.data.order.OrderProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import unnamed.AccountModel;

public final class WSAccountProvider_Factory implements Factory<WSAccountProvider> {
  public final Provider<BaseProvider> baseProvider;

  public final Provider<OrderProvider> orderProvider;

  public final Provider<AccountModel> mainAccountProvider;

  public WSAccountProvider_Factory(Provider<BaseProvider> baseProvider,
      Provider<OrderProvider> orderProvider, Provider<AccountModel> mainAccountProvider) {
    this.baseProvider = baseProvider;
    this.orderProvider = orderProvider;
    this.mainAccountProvider = mainAccountProvider;
  }

  @Override
  public WSAccountProvider get() {
    return newInstance(baseProvider.get(), orderProvider.get(), mainAccountProvider.get());
  }

  public static WSAccountProvider_Factory create(Provider<BaseProvider> baseProvider,
      Provider<OrderProvider> orderProvider, Provider<AccountModel> mainAccountProvider) {
    return new WSAccountProvider_Factory(baseProvider, orderProvider, mainAccountProvider);
  }

  /**
   * The third parameter takes an AccountModel value, not a Provider, despite its name; get()
   * supplies it from mainAccountProvider.get().
   */
  public static WSAccountProvider newInstance(BaseProvider baseProvider,
      OrderProvider orderProvider, AccountModel mainAccountProvider) {
    return new WSAccountProvider(baseProvider, orderProvider, mainAccountProvider);
  }
}
