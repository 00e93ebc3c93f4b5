/*
 * Dagger factory that gets a QuotesProvider from ProvidersModule, which receives a
 * WSQuotesProvider, a TutorialQuotesProvider and a Boolean flag. get() resolves all three
 * providers and hands them to the static provide method, where the module's result is
 * null-checked. create mirrors the constructor for callers that hold only providers.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.quote.QuotesProvider;
import com.miralio.android.pa.terminal.data.quote.WSQuotesProvider;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidedQuotesProviderFactory implements Factory<QuotesProvider> {
    public final ProvidersModule module;
    public final Provider<WSQuotesProvider> wsQuotesProvider;
    public final Provider<TutorialQuotesProvider> tutorialProvider;
    public final Provider<Boolean> flagProvider;

    public ProvidedQuotesProviderFactory(ProvidersModule module, Provider<WSQuotesProvider> wsProvider, Provider<TutorialQuotesProvider> tutorialProvider, Provider<Boolean> flagProvider) {
        this.module = module;
        this.wsQuotesProvider = wsProvider;
        this.tutorialProvider = tutorialProvider;
        this.flagProvider = flagProvider;
    }

    @Override
    public QuotesProvider get() {
        // Both quote providers are resolved on every call whatever the flag says, so both of their
        // providers run each time a QuotesProvider is requested.
        return provideQuotesProvider(module,
                wsQuotesProvider.get(),
                tutorialProvider.get(),
                flagProvider.get()
        );
    }

    public static ProvidedQuotesProviderFactory create(ProvidersModule module, Provider<WSQuotesProvider> wsProvider, Provider<TutorialQuotesProvider> tutorialProvider, Provider<Boolean> flagProvider) {
        return new ProvidedQuotesProviderFactory(module, wsProvider, tutorialProvider, flagProvider);
    }

    /**
     * The Boolean from flagProvider is unboxed on the way here, so a null flag throws
     * NullPointerException in get(). The module's result is checked with Preconditions.checkNotNull.
     */
    public static QuotesProvider provideQuotesProvider(ProvidersModule instance, WSQuotesProvider liveProvider, TutorialQuotesProvider tutorialProvider, boolean isDemoProcessor) {
        return Preconditions.checkNotNull(instance.provideQuotesProvider(liveProvider, tutorialProvider, isDemoProcessor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
