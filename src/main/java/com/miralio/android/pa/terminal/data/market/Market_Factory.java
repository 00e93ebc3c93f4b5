/*
 * Assembles Market objects for dagger from six held Providers covering quotes, instruments,
 * accounts, orders, the account model and leverage. get() resolves all six when it is called, in
 * the order newInstance declares them, and passes them through to the constructor, so every call
 * builds a new Market from the Providers' current values. create is a static wrapper around the
 * constructor, and newInstance serves callers that already hold the six dependencies.
 */
package com.miralio.android.pa.terminal.data.market;

import com.miralio.android.pa.terminal.data.account.AccountProvider;
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider;
import com.miralio.android.pa.terminal.data.leverage.LeverageProvider;
import com.miralio.android.pa.terminal.data.order.OrderProvider;
import com.miralio.android.pa.terminal.data.quote.QuotesProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import unnamed.AccountModel;

public final class Market_Factory implements Factory<Market> {
  public final Provider<QuotesProvider> quotesProvider;

  public final Provider<InstrumentProvider> instrumentProvider;

  public final Provider<AccountProvider> accountProvider;

  public final Provider<OrderProvider> orderProvider;

  /**
   * Unlike the other five fields, this one yields a model value, AccountModel, rather than one of
   * the provider interfaces; get() passes its result fifth.
   */
  public final Provider<AccountModel> accountModelProvider;

  public final Provider<LeverageProvider> leverageProvider;

  public Market_Factory(Provider<QuotesProvider> quotesProvider,
      Provider<InstrumentProvider> instrumentProvider, Provider<AccountProvider> accountProvider,
      Provider<OrderProvider> orderProvider, Provider<AccountModel> accountModelProvider,
      Provider<LeverageProvider> leverageProvider) {
    this.quotesProvider = quotesProvider;
    this.instrumentProvider = instrumentProvider;
    this.accountProvider = accountProvider;
    this.orderProvider = orderProvider;
    this.accountModelProvider = accountModelProvider;
    this.leverageProvider = leverageProvider;
  }

  @Override
  public Market get() {
    // Java evaluates these arguments left to right, so any Provider that builds its value lazily
    // is triggered in exactly this order.
    return newInstance(quotesProvider.get(), instrumentProvider.get(), accountProvider.get(), orderProvider.get(), accountModelProvider.get(), leverageProvider.get());
  }

  public static Market_Factory create(Provider<QuotesProvider> quotesProvider,
      Provider<InstrumentProvider> instrumentProvider, Provider<AccountProvider> accountProvider,
      Provider<OrderProvider> orderProvider, Provider<AccountModel> accountModelProvider,
      Provider<LeverageProvider> leverageProvider) {
    return new Market_Factory(quotesProvider, instrumentProvider, accountProvider, orderProvider, accountModelProvider, leverageProvider);
  }

  /**
   * The fifth parameter is an AccountModel value despite being named accountModelProvider; get()
   * fills it from accountModelProvider.get().
   */
  public static Market newInstance(QuotesProvider quotesProvider,
      InstrumentProvider instrumentProvider, AccountProvider accountProvider,
      OrderProvider orderProvider, AccountModel accountModelProvider,
      LeverageProvider leverageProvider) {
    return new Market(quotesProvider, instrumentProvider, accountProvider, orderProvider, accountModelProvider, leverageProvider);
  }
}
