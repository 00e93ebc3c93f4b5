/*
 * Builds DumbLeverageProvider objects for dagger. get() reads an OkHttpClient, a url string, a
 * Gson and an AccountModel from the four held Providers, in constructor order, and newInstance
 * passes them straight to the constructor. create wraps the constructor for graph wiring, and
 * newInstance lets callers supply the four values themselves. Each get() call builds a new
 * instance.
 */
package com.miralio.android.pa.terminal.data.leverage;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import unnamed.AccountModel;

public final class DumbLeverageProvider_Factory implements Factory<DumbLeverageProvider> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * This is the only String-typed Provider here, so it is the sole source of the url argument.
   */
  public final Provider<String> urlProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<AccountModel> accountModelProvider;

  public DumbLeverageProvider_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider,
      Provider<AccountModel> accountModelProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.urlProvider = urlProvider;
    this.gsonProvider = gsonProvider;
    this.accountModelProvider = accountModelProvider;
  }

  @Override
  public DumbLeverageProvider get() {
    return newInstance(okHttpClientProvider.get(), urlProvider.get(), gsonProvider.get(), accountModelProvider.get());
  }

  public static DumbLeverageProvider_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider,
      Provider<AccountModel> accountModelProvider) {
    return new DumbLeverageProvider_Factory(okHttpClientProvider, urlProvider, gsonProvider, accountModelProvider);
  }

  public static DumbLeverageProvider newInstance(OkHttpClient okHttpClient, String url, Gson gson,
      AccountModel accountModel) {
    return new DumbLeverageProvider(okHttpClient, url, gson, accountModel);
  }
}
