/*
 * Dagger factory that builds a WSOpportunityRepository from a BaseProvider. get() pulls a
 * BaseProvider from the stored Provider on each call and hands it to newInstance, which can also
 * be called directly when the dependency is already at hand.
 */
package com.miralio.android.pa.terminal.data.opportunity;

import com.miralio.android.pa.terminal.data.base.BaseProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WSOpportunityRepository_Factory implements Factory<WSOpportunityRepository> {
  public final Provider<BaseProvider> baseProvider;

  public WSOpportunityRepository_Factory(Provider<BaseProvider> baseProvider) {
    this.baseProvider = baseProvider;
  }

  @Override
  public WSOpportunityRepository get() {
    return newInstance(baseProvider.get());
  }

  public static WSOpportunityRepository_Factory create(Provider<BaseProvider> baseProvider) {
    return new WSOpportunityRepository_Factory(baseProvider);
  }

  public static WSOpportunityRepository newInstance(BaseProvider baseProvider) {
    return new WSOpportunityRepository(baseProvider);
  }
}
