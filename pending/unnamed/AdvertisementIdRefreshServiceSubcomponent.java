package unnamed;

import com.miralio.android.pa.service.AdvertisementIDRefreshService;

import dagger.Subcomponent;

/**
 * Dagger subcomponent whose factory builds the injector for AdvertisementIDRefreshService.
 */
@Subcomponent
public interface AdvertisementIdRefreshServiceSubcomponent extends SubcomponentBase<AdvertisementIDRefreshService> {
  @Subcomponent.Factory
  interface AdvertisementIdRefreshServiceSubcomponentFactory extends SubcomponentBase.Factory<AdvertisementIDRefreshService> {}
}
