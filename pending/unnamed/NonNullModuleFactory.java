/*
 * Dagger factory for AlertSettings. On each get it pulls an AlertSettingsSource from the provider,
 * asks AccountModule to build the settings from it, and rejects a null result.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class NonNullModuleFactory implements Factory<AlertSettings> {
    public final AccountModule module;
    public final Provider<AlertSettingsSource> provider;

    public NonNullModuleFactory(AccountModule module, Provider<AlertSettingsSource> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Static creation entry point; it does the same as the constructor.
     */
    public static NonNullModuleFactory create(AccountModule module, Provider<AlertSettingsSource> provider) {
        return new NonNullModuleFactory(module, provider);
    }

    public static AlertSettings provideNonNull(AccountModule module, AlertSettingsSource provider) {
        AlertSettings settings = module.provideAlertSettings(provider);
        // A null result fails here with the @Provides message instead of later.
        Preconditions2.requireNonNullWith(settings, "Cannot return null from a non-@Nullable @Provides method");

        return settings;
    }

    @Override
    public AlertSettings get() {

        // A fresh source is pulled on every call, and nothing is cached here, so each get builds
        // new settings.
        AlertSettings alertSource = provideNonNull(this.module, this.provider.get());
        return alertSource;
    }
}
