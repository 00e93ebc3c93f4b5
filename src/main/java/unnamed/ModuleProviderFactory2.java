/*
 * Dagger factory that obtains a HostContract by passing the AccountSettingsFragment2 from its
 * provider to FragmentModule.provideFragmentHost. get resolves the provider on each call, create
 * wraps the constructor, and provideInstance makes the module call and checks the result for null.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleProviderFactory2 implements Factory<HostContract> {
    public final FragmentModule module;
    public final Provider<AccountSettingsFragment2> provider;

    public ModuleProviderFactory2(FragmentModule module, Provider<AccountSettingsFragment2> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public HostContract get() {
        // The fragment is fetched again each time, so every get returns the host the module gives
        // for the current fragment.
        return provideInstance(module, provider.get());
    }

    public static ModuleProviderFactory2 create(FragmentModule module, Provider<AccountSettingsFragment2> provider) {
        return new ModuleProviderFactory2(module, provider);
    }

    /**
     * Returns the host that the module provides for the fragment.
     */
    public static HostContract provideInstance(FragmentModule module, AccountSettingsFragment2 provider) {
        HostContract host = module.provideFragmentHost(provider);
        // A null host fails here with the @Provides message.
        Preconditions.checkNotNull(host, "Cannot return null from a non-@Nullable @Provides method");
        return host;
    }
}
