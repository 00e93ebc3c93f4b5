package unnamed;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects TransferSettingsFragment, created through its Factory.
 */
@Subcomponent
public interface TransferSettingsFragmentSubcomponent extends SubcomponentBase<TransferSettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<TransferSettingsFragment> {}
}
