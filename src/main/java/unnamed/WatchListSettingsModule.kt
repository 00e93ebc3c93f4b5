/*
 * Dagger module that puts InstrumentsViewModel2 into the ViewModel map under its class key and
 * supplies a Boolean flag from the activity's intent.
 */
package unnamed

import com.miralio.android.pa.presentation.analytics.watchlist.settings.WatchListSettingsActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

@Module
class WatchListSettingsModule {

    @Provides
    @IntoMap
    @ViewModelKey(InstrumentsViewModel2::class)
    fun provideHomeViewModel(model: InstrumentsViewModel2): ViewModel {
        return model
    }

    @Provides
    fun provideTradingCentralFlag(activity: WatchListSettingsActivity): Boolean {
        // Throws IllegalStateException if intent is null; returns false when the extra is absent.
        return checkNotNull(activity.intent) { "trading_central is empty" }
            .getBooleanExtra("trading_central", false)
    }
}
