package unnamed;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects PromoDialog members, built through its nested Factory.
 */
@Subcomponent
public interface ScreenSubcomponent extends ComponentInjector<PromoDialog> {

    @Subcomponent.Factory
    interface Factory extends ComponentInjector.Factory<PromoDialog> {
    }
}
