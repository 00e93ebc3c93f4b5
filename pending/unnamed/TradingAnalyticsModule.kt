package unnamed

import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity
import dagger.Module
import dagger.Provides

@Module
class TradingAnalyticsModule {

    @Provides
    fun provideAnalyticsId(activity: TradingAnalyticsDetailsActivity): Int {
        // Returns -1 when the intent has no "id" extra, so consumers must treat -1 as absent.
        return activity.intent.getIntExtra("id", -1)
    }

    /**
     * The presenter is also injected wherever an AlertSettings is requested.
     */
    @Provides
    fun provideDetailsModel(model: TradingAnalyticsPresenter): AlertSettings {
        return model
    }
}
