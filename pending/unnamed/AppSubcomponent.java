package unnamed;

import dagger.Subcomponent;

/**
 * Dagger subcomponent for AssetsFragment; its factory shape comes from SubcomponentBase.
 */
@Subcomponent
public interface AppSubcomponent extends SubcomponentBase<AssetsFragment> {

    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<AssetsFragment> {
    }
}
