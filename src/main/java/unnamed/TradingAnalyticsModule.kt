/*
 * Gives the trading analytics details screen its id, taken from the launching intent, and adds
 * TradingAnalyticsPresenter to the view model map.
 */
package unnamed

import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity
import dagger.Module
import androidx.lifecycle.ViewModel
import dagger.Provides
import dagger.multibindings.IntoMap

@Module
class TradingAnalyticsModule {

    @Provides
    fun provideAnalyticsId(activity: TradingAnalyticsDetailsActivity): Int {
        // Yields -1 when the intent carries no "id" extra.
        return activity.intent.getIntExtra("id", -1)
    }

    /**
     * The presenter is the ViewModelFactory's entry for TradingAnalyticsPresenter.
     */
    @Provides
    @IntoMap
    @ViewModelKey(TradingAnalyticsPresenter::class)
    fun provideDetailsModel(model: TradingAnalyticsPresenter): ViewModel {
        return model
    }
}
