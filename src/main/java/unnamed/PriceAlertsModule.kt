/*
 * Dagger module for the price alerts screen. It reads the symbol and origin screen from the
 * activity's launch intent and registers PriceAlertViewModel in the view-model map under its class
 * key.
 */
package unnamed

import com.miralio.android.pa.presentation.alerts.PriceAlertsActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import androidx.lifecycle.ViewModel

@Module
class PriceAlertsModule {

    @Provides
    @Named("symbol")
    fun provideSymbol(activity: PriceAlertsActivity): String {
        // A missing intent or extra throws IllegalStateException instead of injecting null; the
        // origin must also be a ScreenName.
        return activity.intent?.getStringExtra("symbol") ?: throw IllegalStateException("symbol is empty")
    }

    @Provides
    fun provideOrigin(activity: PriceAlertsActivity): ScreenName {
        return activity.intent?.getSerializableExtra("origin") as? ScreenName ?: throw IllegalStateException("origin is empty")
    }

    @Provides
    @IntoMap
    @ViewModelKey(PriceAlertViewModel::class)
    fun provideModel(model: PriceAlertViewModel): ViewModel {
        return model
    }

}
