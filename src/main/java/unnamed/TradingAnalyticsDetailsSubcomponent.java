/*
 * Dagger subcomponent that injects TradingAnalyticsDetailsActivity using TradingAnalyticsModule.
 * Its nested factory interface lets Dagger create the subcomponent for an activity.
 */
package unnamed;

import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = {TradingAnalyticsModule.class})
public interface TradingAnalyticsDetailsSubcomponent extends AndroidInjector<TradingAnalyticsDetailsActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TradingAnalyticsDetailsActivity> {

    }
}
