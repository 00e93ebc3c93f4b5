/*
 * Builds an AppSettings on demand from three providers, a key-value storage, a remote config and a
 * Gson, which the factory holds and reads on every request.
 */
package unnamed;

import com.google.gson.Gson;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ThreeDependencyFactory implements Factory<AppSettings> {

  @Override
  public AppSettings get() {
    // Each call reads all three providers in the constructor's order and returns a new
    // AppSettings, so no instance is kept between calls.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public final Provider<KeyValueStorage> firstProvider;

  public final Provider<RemoteConfig> secondProvider;

  public final Provider<Gson> thirdProvider;

  public ThreeDependencyFactory(Provider<KeyValueStorage> firstProvider,
      Provider<RemoteConfig> secondProvider, Provider<Gson> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  /**
   * Static entry point that only wraps the constructor; the providers are stored as given.
   */
  public static ThreeDependencyFactory create(
      Provider<KeyValueStorage> firstProvider, Provider<RemoteConfig> secondProvider,
      Provider<Gson> thirdProvider) {
    return new ThreeDependencyFactory(firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Builds AppSettings from ready values; the argument order matches the constructor.
   */
  public static AppSettings newInstance(KeyValueStorage keyValueStorage,
      RemoteConfig remoteConfig, Gson gson) {
    return new AppSettings(keyValueStorage, remoteConfig, gson);
  }
}
