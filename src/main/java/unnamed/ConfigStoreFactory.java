/*
 * Dagger factory that builds an AuthInterceptor from a Context, an OAuthManager and a list of
 * strings, each taken from its own Provider. create only wraps the three providers, and
 * newInstance calls the constructor directly for code that already holds the values.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ConfigStoreFactory implements Factory<AuthInterceptor> {
    public final Provider<Context> contextProvider;

    public final Provider<OAuthManager> configSourceProvider;

    public final Provider<List<String>> metadataProvider;

    public ConfigStoreFactory(Provider<Context> contextProvider, Provider<OAuthManager> configSourceProvider, Provider<List<String>> metadataProvider) {
        this.contextProvider = contextProvider;
        this.configSourceProvider = configSourceProvider;
        this.metadataProvider = metadataProvider;
    }

    public static ConfigStoreFactory create(Provider<Context> contextProvider, Provider<OAuthManager> configSourceProvider, Provider<List<String>> metadataProvider) {
        return new ConfigStoreFactory(contextProvider, configSourceProvider, metadataProvider);
    }

    public static AuthInterceptor newInstance(Context context, OAuthManager configSource, List<String> metadata) {
        return new AuthInterceptor(context, configSource, metadata);
    }

    @Override
    public AuthInterceptor get() {
        // Every call reads all three providers, left to right, and builds a new AuthInterceptor.
        return newInstance(contextProvider.get(), configSourceProvider.get(), metadataProvider.get());
    }
}
