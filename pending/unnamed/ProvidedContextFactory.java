/*
 * Supplies a MasterKeyCipher for dependency injection by passing a provided Context to the
 * security module and running the module's result through a non-null check.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Dagger factory that fetches a Context from its provider on every get() and asks the module for a
 * MasterKeyCipher.
 */
public final class ProvidedContextFactory implements Factory<MasterKeyCipher> {
    public final SecurityModule module;

    public final Provider<Context> contextProvider;

    public ProvidedContextFactory(SecurityModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public MasterKeyCipher get() {
        // Nothing is cached here, so each get() calls provideMasterKeyCipher again.
        return provideChatSettings(module, contextProvider.get());
    }

    public static ProvidedContextFactory create(SecurityModule module,
            Provider<Context> contextProvider) {
        return new ProvidedContextFactory(module, contextProvider);
    }

    public static MasterKeyCipher provideChatSettings(SecurityModule instance, Context context) {
        // The module's result goes through Validations.requireNonNullWith, along with a message
        // that a non-@Nullable @Provides method cannot return null.
        return Validations.requireNonNullWith(instance.provideMasterKeyCipher(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
