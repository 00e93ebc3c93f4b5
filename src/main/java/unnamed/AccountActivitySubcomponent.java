/*
 * Dagger subcomponent that injects an AccountActivity using AccountModule and
 * AccountActivityFragments, built through its nested AndroidInjector factory.
 */
package unnamed;

import com.miralio.android.pa.presentation.account.details.AccountActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = {AccountModule.class, AccountActivityFragments.class})
public interface AccountActivitySubcomponent extends AndroidInjector<AccountActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountActivity> {}
}
