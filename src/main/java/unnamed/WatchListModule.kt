package unnamed

import androidx.lifecycle.ViewModel
import com.miralio.android.pa.presentation.analytics.watchlist.picker.WatchListInstrumentsActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

/**
 * The instrument picker of the watch list (WatchListInstrumentsActivity): its view model, and
 * whether it offers only the instruments that have trading analytics ("trading_central" extra).
 */
@Module
class WatchListModule {

    @Provides
    @IntoMap
    @ViewModelKey(InstrumentsViewModel::class)
    fun provideInstrumentsViewModel(model: InstrumentsViewModel): ViewModel = model

    /**
     * A missing extra gives false.
     */
    @Provides
    fun isEnabled(activity: WatchListInstrumentsActivity): Boolean =
        activity.intent.getBooleanExtra("trading_central", false)
}
