/*
 * Dagger factory that produces the analytics id as an Integer. Each get fetches the activity from
 * its provider, asks TradingAnalyticsModule for the id, and boxes the int result.
 */
package unnamed;

import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TradingAnalyticsIdFactory implements Factory<Integer> {
    public final TradingAnalyticsModule module;

    public final Provider<TradingAnalyticsDetailsActivity> activityProvider;

    public TradingAnalyticsIdFactory(TradingAnalyticsModule module,
                                     Provider<TradingAnalyticsDetailsActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    public static TradingAnalyticsIdFactory create(TradingAnalyticsModule module, Provider<TradingAnalyticsDetailsActivity> activityProvider) {
        return new TradingAnalyticsIdFactory(module, activityProvider);
    }

    /**
     * The module returns a primitive int, so there is no null result to check, unlike the
     * object-returning providers. get boxes the value into an Integer.
     */
    public static int resolveId(TradingAnalyticsModule instance, TradingAnalyticsDetailsActivity activity) {
        return instance.provideAnalyticsId(activity);
    }

    @Override
    public Integer get() {
        // The activity is resolved on every call, so the id comes from whichever activity the
        // provider returns at that moment.
        return resolveId(module, activityProvider.get());
    }
}
