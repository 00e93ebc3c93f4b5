/*
 * Supplies AuthorisationService instances to dagger. On each get(), the factory reads an
 * OkHttpClient, a url string, a Gson, a cid string and a Profile from its five Providers, then
 * passes them by position through newInstance to the constructor. Nothing is cached, so every
 * get() call yields a new service built from whatever the Providers return at that moment.
 */
package com.miralio.android.pa.terminal.data.base;

import com.miralio.android.pa.domain.model.Profile;
import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class AuthorisationService_Factory implements Factory<AuthorisationService> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<String> urlProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<String> cidProvider;

  public final Provider<Profile> profileProvider;

  public AuthorisationService_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider, Provider<String> cidProvider,
      Provider<Profile> profileProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.urlProvider = urlProvider;
    this.gsonProvider = gsonProvider;
    this.cidProvider = cidProvider;
    this.profileProvider = profileProvider;
  }

  @Override
  public AuthorisationService get() {
    // urlProvider and cidProvider are both Provider<String>, so only argument position keeps the
    // url and the cid apart; swapping them would still compile.
    return newInstance(okHttpClientProvider.get(), urlProvider.get(), gsonProvider.get(), cidProvider.get(), profileProvider.get());
  }

  public static AuthorisationService_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider, Provider<String> cidProvider,
      Provider<Profile> profileProvider) {
    return new AuthorisationService_Factory(okHttpClientProvider, urlProvider, gsonProvider, cidProvider, profileProvider);
  }

  public static AuthorisationService newInstance(OkHttpClient okHttpClient, String url, Gson gson,
      String cid, Profile profile) {
    return new AuthorisationService(okHttpClient, url, gson, cid, profile);
  }
}
