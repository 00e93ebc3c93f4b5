/*
 * Dagger factory that supplies a Boolean by calling WatchListModule.isEnabled with the activity
 * taken from the provider, on every get.
 */
package unnamed;

import com.miralio.android.pa.presentation.analytics.watchlist.picker.WatchListInstrumentsActivity;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class WatchListBooleanFactory implements Factory<Boolean> {


    public final WatchListModule module;


    public final Provider<WatchListInstrumentsActivity> activityProvider;


    public WatchListBooleanFactory(WatchListModule module, Provider<WatchListInstrumentsActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }


    @Override
    public Boolean get() {
        // provideValue returns a primitive boolean, which is boxed here to fit Factory<Boolean>.
        return provideValue(module, activityProvider.get());
    }

    /**
     * Equivalent to the constructor; the provider is not read until get is called.
     */
    public static WatchListBooleanFactory create(WatchListModule module, Provider<WatchListInstrumentsActivity> activityProvider) {
        return new WatchListBooleanFactory(module, activityProvider);

    }


    public static boolean provideValue(WatchListModule moduleInstance, WatchListInstrumentsActivity activity) {
        return moduleInstance.isEnabled(activity);

    }
}
