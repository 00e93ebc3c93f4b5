/*
 * Dagger Android subcomponent that injects a PromoDialog and is created through its nested
 * Factory.
 */
package unnamed;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ScreenSubcomponent extends AndroidInjector<PromoDialog> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PromoDialog> {
    }
}
