/*
 * Dagger factory for GetOrderHistory. It holds four Providers, for the account model, order
 * provider, order storage and trade repository. get() resolves each of them once per call and
 * passes them to newInstance, which calls the GetOrderHistory constructor directly.
 */
package com.miralio.android.pa.terminal.data.order;

import javax.inject.Provider;

import unnamed.AccountModel;
import dagger.internal.Factory;
import unnamed.OrderStorage;
import unnamed.TradeRepository;

public final class GetOrderHistory_Factory implements Factory<GetOrderHistory> {
  public final Provider<AccountModel> accountProvider;

  public final Provider<OrderProvider> orderProvider;

  public final Provider<OrderStorage> daoProvider;

  public final Provider<TradeRepository> tradeRepositoryProvider;

  public GetOrderHistory_Factory(
      Provider<AccountModel> accountProvider,
      Provider<OrderProvider> orderProvider,
      Provider<OrderStorage> daoProvider,
      Provider<TradeRepository> tradeRepositoryProvider) {
    this.accountProvider = accountProvider;
    this.orderProvider = orderProvider;
    this.daoProvider = daoProvider;
    this.tradeRepositoryProvider = tradeRepositoryProvider;
  }

  @Override
  public GetOrderHistory get() {
    // Each Provider is queried on every get(), so the scoping of each binding decides whether
    // instances are shared. The arguments follow the parameter order of newInstance.
    return newInstance(accountProvider.get(), orderProvider.get(), daoProvider.get(), tradeRepositoryProvider.get());
  }

  public static GetOrderHistory_Factory create(
      Provider<AccountModel> accountProvider,
      Provider<OrderProvider> orderProvider,
      Provider<OrderStorage> daoProvider,
      Provider<TradeRepository> tradeRepositoryProvider) {
    return new GetOrderHistory_Factory(accountProvider, orderProvider, daoProvider, tradeRepositoryProvider);
  }

  public static GetOrderHistory newInstance(AccountModel accountModel, OrderProvider orderProvider,
      OrderStorage dao, TradeRepository tradeRepository) {
    return new GetOrderHistory(accountModel, orderProvider, dao, tradeRepository);
  }
}
