package unnamed;

import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects TradingAnalyticsDetailsActivity; instances come from the nested
 * Factory.
 */
@Subcomponent
public interface TradingAnalyticsDetailsSubcomponent extends SubcomponentBase<TradingAnalyticsDetailsActivity> {

    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<TradingAnalyticsDetailsActivity> {

    }
}
