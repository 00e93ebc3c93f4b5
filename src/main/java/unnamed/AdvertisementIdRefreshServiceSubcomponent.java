/*
 * Dagger subcomponent whose nested factory lets dagger-android create it and inject the members of
 * AdvertisementIDRefreshService.
 */
package unnamed;

import com.miralio.android.pa.service.AdvertisementIDRefreshService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AdvertisementIdRefreshServiceSubcomponent extends AndroidInjector<AdvertisementIDRefreshService> {
  @Subcomponent.Factory
  interface AdvertisementIdRefreshServiceSubcomponentFactory extends AndroidInjector.Factory<AdvertisementIDRefreshService> {}
}
