/*
 * Supplies an OAuthManager by taking an AuthService and a UserStorage from their own providers and
 * passing both to NetworkModule3.provideSessionRepository. The result goes through
 * NullChecks.requireNonNull before it is returned. get() delegates to the static provideNg, and
 * create is a static alternative to the constructor.
 */
package unnamed;

import com.miralio.android.pa.domain.model.UserStorage;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvidesNgFactory implements Factory<OAuthManager> {
  public final NetworkModule3 module;

  public final Provider<AuthService> ogProvider;

  public final Provider<UserStorage> userStorageProvider;

  /**
   * The module and both providers are only stored here. No provider is called until get runs, so
   * building the factory creates no dependencies yet.
   */
  public ProvidesNgFactory(NetworkModule3 module, Provider<AuthService> ogProvider,
      Provider<UserStorage> userStorageProvider) {
    this.module = module;
    this.ogProvider = ogProvider;
    this.userStorageProvider = userStorageProvider;
  }

  /**
   * Pulls new values from both providers on every call. No scoping or caching happens here.
   */
  @Override
  public OAuthManager get() {
    return provideNg(module, ogProvider.get(), userStorageProvider.get());
  }

  public static ProvidesNgFactory create(NetworkModule3 module,
      Provider<AuthService> ogProvider, Provider<UserStorage> userStorageProvider) {
    return new ProvidesNgFactory(module, ogProvider, userStorageProvider);
  }

  public static OAuthManager provideNg(NetworkModule3 instance, AuthService og,
      UserStorage userStorage) {
    OAuthManager manager = instance.provideSessionRepository(og, userStorage);
    NullChecks.requireNonNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
