/*
 * Dagger subcomponent that injects a TransferSettingsFragment; it declares no modules.
 */
package unnamed;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TransferSettingsFragmentSubcomponent extends AndroidInjector<TransferSettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TransferSettingsFragment> {}
}
