/*
 * Dagger factory for InstrumentsViewModel. It keeps four Providers and, on each get, pulls a flag,
 * an instrument provider, a sorted-instruments use case and a config repository, then builds a new
 * view model from them. newInstance builds directly from values, with no providers involved.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TerminalPresenterFactory implements Factory<InstrumentsViewModel> {

    /**
     * Its Boolean is unboxed in get, so it must never supply null.
     */
    public final Provider<Boolean> flagProvider;
    public final Provider<InstrumentProvider> instrumentProvider;
    public final Provider<GetSortedInstrumentsUseCase> accountProvider;
    public final Provider<ConfigRepository> settingsProvider;

    public TerminalPresenterFactory(Provider<Boolean> flagProvider,
                                    Provider<InstrumentProvider> instrumentProvider,
                                    Provider<GetSortedInstrumentsUseCase> accountProvider,
                                    Provider<ConfigRepository> settingsProvider) {

        this.flagProvider = flagProvider;
        this.instrumentProvider = instrumentProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static creation entry point; it does the same as the constructor.
     */
    public static TerminalPresenterFactory create(Provider<Boolean> flagProvider,
                                                  Provider<InstrumentProvider> instrumentProvider,
                                                  Provider<GetSortedInstrumentsUseCase> accountProvider,
                                                  Provider<ConfigRepository> settingsProvider) {

        return new TerminalPresenterFactory(flagProvider, instrumentProvider, accountProvider, settingsProvider);
    }

    /**
     * These parameters hold resolved values despite the provider names, in the constructor's
     * order: flag, instruments, use case, config.
     */
    public static InstrumentsViewModel newInstance(boolean flagProvider, InstrumentProvider instrumentProvider, GetSortedInstrumentsUseCase accountProvider, ConfigRepository settingsProvider) {
        return new InstrumentsViewModel(flagProvider, instrumentProvider, accountProvider, settingsProvider);
    }

    @Override
    public InstrumentsViewModel get() {
        // All four providers are resolved on every call, and nothing is cached, so each get
        // returns a new view model.
        return newInstance(flagProvider.get(), instrumentProvider.get(), accountProvider.get(), settingsProvider.get());
    }

}
