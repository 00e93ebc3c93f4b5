package unnamed;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent for AssetsFragment; its factory shape comes from AndroidInjector.Factory.
 */
@Subcomponent
public interface AppSubcomponent extends AndroidInjector<AssetsFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AssetsFragment> {
    }
}
