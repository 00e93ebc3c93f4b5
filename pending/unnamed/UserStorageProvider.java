/*
 * Builds UserStorage instances for injection. The static helpers let callers skip the provider
 * objects and pass the module, Context and AuthUserStore directly.
 */
package unnamed;

import android.content.Context;

import com.miralio.android.pa.domain.model.UserStorage;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Dagger factory whose get() pulls a Context and an AuthUserStore from their providers on each
 * call and builds a UserStorage through the module.
 */
public final class UserStorageProvider implements Factory<UserStorage> {
  public final NetworkModule3 module;

  public final Provider<Context> contextProvider;

  public final Provider<AuthUserStore> authUserStoreProvider;

  public UserStorageProvider(NetworkModule3 module, Provider<Context> contextProvider,
      Provider<AuthUserStore> authUserStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authUserStoreProvider = authUserStoreProvider;
  }

  @Override
  public UserStorage get() {
    // The Context provider is read before the AuthUserStore provider, and both are read on every
    // call, so nothing carries over between calls.
    return provideUserStorage(module, contextProvider.get(), authUserStoreProvider.get());
  }

  /**
   * create only stores its three arguments, and no provider is read until get() runs.
   */
  public static UserStorageProvider create(NetworkModule3 module,
      Provider<Context> contextProvider, Provider<AuthUserStore> authUserStoreProvider) {
    return new UserStorageProvider(module, contextProvider, authUserStoreProvider);
  }

  public static UserStorage provideUserStorage(NetworkModule3 instance, Context context,
      AuthUserStore authUserStore) {
    // Direct callers of this helper get the same requireNonNullWith check on the module's result
    // as callers of get().
    return Validations.requireNonNullWith(instance.provideUserStorage(context, authUserStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
