package unnamed;

import com.miralio.android.pa.presentation.account.details.AccountActivity;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects AccountActivity, created through its Factory.
 */
@Subcomponent
public interface AccountActivitySubcomponent extends SubcomponentBase<AccountActivity> {
    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<AccountActivity> {}
}
