/*
 * Dagger module that reads the symbol and origin screen from the price alert activity's intent and
 * adds PriceAlertViewModel2 to the ViewModel map under its class key.
 */
package unnamed

import com.miralio.android.pa.presentation.alerts.alert.NewPriceAlertActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import androidx.lifecycle.ViewModel

@Module
class NewPriceAlertModule {

    @Named("symbol")
    @Provides
    fun provideSymbol(activity: NewPriceAlertActivity): String {
        // A missing intent or extra throws when the graph is injected.
        return activity.intent?.getStringExtra("symbol") ?: throw IllegalStateException("symbol is empty")
    }

    @Provides
    fun provideOrigin(activity: NewPriceAlertActivity): ScreenName {
        // A missing origin, or one that is not a ScreenName, also throws.
        return activity.intent?.getSerializableExtra("origin") as? ScreenName ?: throw IllegalStateException("origin is empty")
    }

    @Provides
    @IntoMap
    @ViewModelKey(PriceAlertViewModel2::class)
    fun provideAlertSettings(model: PriceAlertViewModel2): ViewModel {
        return model
    }
}
