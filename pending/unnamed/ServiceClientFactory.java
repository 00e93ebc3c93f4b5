/*
 * Supplies KeyValueStorage to the dependency graph: each get pulls a Context and a Gson from their
 * providers and passes them to the module's provideStorage, adding no caching of its own.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceClientFactory implements Factory<KeyValueStorage> {

    public final AppModule2 module;

    public final Provider<Context> contextProvider;

    public final Provider<Gson> gsonProvider;

    public ServiceClientFactory(AppModule2 module, Provider<Context> contextProvider,
                                Provider<Gson> gsonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public KeyValueStorage get() {
        // Both providers are queried on every call, context first, then Gson.
        return provideClient(module, contextProvider.get(), gsonProvider.get());
    }

    public static ServiceClientFactory create(AppModule2 module,
                                              Provider<Context> contextProvider,
                                              Provider<Gson> gsonProvider) {
        return new ServiceClientFactory(module, contextProvider, gsonProvider);
    }

    public static KeyValueStorage provideClient(AppModule2 instance, Context context, Gson gson) {
        KeyValueStorage storage = instance.provideStorage(context, gson);
        // Preconditions.checkNotNull throws NullPointerException with this message if the module
        // returned null; otherwise the same object is returned.
        Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
        return storage;
    }
}
