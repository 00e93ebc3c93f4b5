/*
 * Dagger bindings for the price alert list screen: its origin and its view model.
 */
package unnamed

import com.miralio.android.pa.presentation.alerts.list.PriceAlertListActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

@Module
class PriceAlertModule {

    /**
     * Reads the "origin" extra of the launching intent; a missing extra, or one that is not a
     * ScreenName, throws.
     */
    @Provides
    fun provideOrigin(activity: PriceAlertListActivity): ScreenName =
        (activity.intent?.getSerializableExtra("origin") as? ScreenName)
            ?: throw IllegalStateException("origin is empty")

    /**
     * Registers the view model in the multibound map under the PriceAlertsViewModel class key.
     */
    @Provides
    @IntoMap
    @ViewModelKey(PriceAlertsViewModel::class)
    fun provideAlertModel(model: PriceAlertsViewModel): ViewModel {
        return model
    }
}
