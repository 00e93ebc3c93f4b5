/*
 * Dagger factory for a LayerProvider. On each get it reads the database provider, the empty
 * provider and a boolean flag, then lets the module's provideLayerProvider make the choice. Both
 * candidates are fetched on every call, whatever the flag holds. A null result from the module
 * fails at once with the shown message.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.layer.DBLayerProvider;
import com.miralio.android.pa.terminal.data.layer.LayerProvider;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class LayerProviderFactory implements Factory<LayerProvider> {
  public final ProvidersModule moduleInstance;

  public final Provider<DBLayerProvider> dbLayerProviderProvider;

  public final Provider<EmptyLayerProvider> emptyLayerProviderProvider;

  public final Provider<Boolean> flagProvider;

  public LayerProviderFactory(ProvidersModule moduleInstance,
      Provider<DBLayerProvider> dbLayerProviderProvider, Provider<EmptyLayerProvider> emptyLayerProviderProvider,
      Provider<Boolean> flagProvider) {
    super();
    this.moduleInstance = moduleInstance;
    this.dbLayerProviderProvider = dbLayerProviderProvider;
    this.emptyLayerProviderProvider = emptyLayerProviderProvider;
    this.flagProvider = flagProvider;
  }

  @Override
  public LayerProvider get() {
    // Unboxing the flag throws a NullPointerException if its provider gives null.
    return provideInstance(moduleInstance, dbLayerProviderProvider.get(), emptyLayerProviderProvider.get(), flagProvider.get().booleanValue());
  }

  public static LayerProviderFactory create(ProvidersModule moduleInstance,
      Provider<DBLayerProvider> dbLayerProviderProvider, Provider<EmptyLayerProvider> emptyLayerProviderProvider,
      Provider<Boolean> flagProvider) {
    return new LayerProviderFactory(moduleInstance, dbLayerProviderProvider, emptyLayerProviderProvider, flagProvider);
  }

  /**
   * Static, so it can be called without a factory instance; nothing is cached between calls.
   */
  public static LayerProvider provideInstance(ProvidersModule moduleInstance,
      DBLayerProvider dbLayerProvider, EmptyLayerProvider emptyLayerProvider,
      boolean flag) {
    LayerProvider instance = moduleInstance.provideLayerProvider(dbLayerProvider, emptyLayerProvider, flag);
    Validations.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
