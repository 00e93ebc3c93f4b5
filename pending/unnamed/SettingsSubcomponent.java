package unnamed;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects PasswordsConfirmDialog members, built through its nested
 * Factory.
 */
@Subcomponent
public interface SettingsSubcomponent extends ComponentInjector<PasswordsConfirmDialog> {

    @Subcomponent.Factory
    interface Factory extends ComponentInjector.Factory<PasswordsConfirmDialog> {
    }
}
