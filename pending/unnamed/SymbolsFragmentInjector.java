package unnamed;

import com.miralio.android.pa.terminal.symbols.SymbolsFragment;

import dagger.MembersInjector;

/**
 * Static setters that write the fragment's fields directly, with no checks.
 */
public final class SymbolsFragmentInjector implements MembersInjector<SymbolsFragment> {
    public static void injectAccount(SymbolsFragment symbolsFragment, AccountModel accountModel) {
        symbolsFragment.account = accountModel;
    }

    public static void injectPresenter(SymbolsFragment symbolsFragment, SymbolsPresenter symbolsPresenter) {
        symbolsFragment.presenter = symbolsPresenter;
    }
}
