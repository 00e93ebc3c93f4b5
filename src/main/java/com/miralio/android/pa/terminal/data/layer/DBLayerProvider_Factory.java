/*
 * Creates DBLayerProvider objects for dagger from a Profile Provider and a FirstDao Provider held
 * in fields. get() resolves both when it is called and hands them to newInstance, which constructs
 * a new DBLayerProvider.
 */
package com.miralio.android.pa.terminal.data.layer;

import com.miralio.android.pa.domain.model.Profile;

import javax.inject.Provider;

import dagger.internal.Factory;
import unnamed.FirstDao;

public final class DBLayerProvider_Factory implements Factory<DBLayerProvider> {
  public final Provider<Profile> profileProvider;

  /**
   * Supplies the FirstDao that newInstance passes on as the storage argument.
   */
  public final Provider<FirstDao> storageProvider;

  public DBLayerProvider_Factory(Provider<Profile> profileProvider,
      Provider<FirstDao> storageProvider) {
    this.profileProvider = profileProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public DBLayerProvider get() {
    return newInstance(profileProvider.get(), storageProvider.get());
  }

  public static DBLayerProvider_Factory create(Provider<Profile> profileProvider,
      Provider<FirstDao> storageProvider) {
    return new DBLayerProvider_Factory(profileProvider, storageProvider);
  }

  public static DBLayerProvider newInstance(Profile profile, FirstDao storage) {
    return new DBLayerProvider(profile, storage);
  }
}
