/*
 * Dagger Android subcomponent that injects PasswordsConfirmDialog members and is built through its
 * nested factory.
 */
package unnamed;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SettingsSubcomponent extends AndroidInjector<PasswordsConfirmDialog> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PasswordsConfirmDialog> {
    }
}
