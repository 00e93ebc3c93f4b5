/*
 * Sets the presenter and account fields of a SymbolsFragment for Dagger. injectMembers takes one
 * value from each stored provider, presenter first. Each value goes through a static helper that
 * writes the field directly, so both fields must be non-final and visible to this package.
 */
package unnamed;

import com.miralio.android.pa.terminal.symbols.SymbolsFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SymbolsFragmentInjector implements MembersInjector<SymbolsFragment> {
    private final Provider<SymbolsPresenter> presenterProvider;
    private final Provider<AccountModel> accountProvider;

    public SymbolsFragmentInjector(Provider<SymbolsPresenter> presenterProvider, Provider<AccountModel> accountProvider) {
        this.presenterProvider = presenterProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public void injectMembers(SymbolsFragment instance) {
        injectPresenter(instance, presenterProvider.get());
        injectAccount(instance, accountProvider.get());
    }

    /**
     * Can be called alone to replace only the account field, with no provider involved.
     */
    public static void injectAccount(SymbolsFragment symbolsFragment, AccountModel accountModel) {
        symbolsFragment.account = accountModel;
    }

    public static void injectPresenter(SymbolsFragment symbolsFragment, SymbolsPresenter symbolsPresenter) {
        symbolsFragment.presenter = symbolsPresenter;
    }
}
