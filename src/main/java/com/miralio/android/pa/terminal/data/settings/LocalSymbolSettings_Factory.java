/*
 * Dagger factory that builds LocalSymbolSettings around a FifthDao. The Provider kept by the
 * constructor is resolved on each get(), and the result goes to newInstance, which calls the
 * LocalSymbolSettings constructor directly.
 */
package com.miralio.android.pa.terminal.data.settings;

import javax.inject.Provider;

import dagger.internal.Factory;
import unnamed.FifthDao;

public final class LocalSymbolSettings_Factory implements Factory<LocalSymbolSettings> {
  public final Provider<FifthDao> storageProvider;

  public LocalSymbolSettings_Factory(Provider<FifthDao> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public LocalSymbolSettings get() {
    return newInstance(storageProvider.get());
  }

  public static LocalSymbolSettings_Factory create(Provider<FifthDao> storageProvider) {
    return new LocalSymbolSettings_Factory(storageProvider);
  }

  public static LocalSymbolSettings newInstance(FifthDao storage) {
    return new LocalSymbolSettings(storage);
  }
}
