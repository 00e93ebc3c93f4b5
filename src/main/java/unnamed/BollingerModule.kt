/*
 * Provides the Dagger-injected indicator string from the BollingerActivity intent extra; a missing
 * extra throws IllegalStateException during injection.
 */
package unnamed

import com.miralio.android.pa.terminal.layer.bollinger.BollingerActivity
import dagger.Module
import dagger.Provides

@Module
class BollingerModule {
    @Provides
    fun provideIndicator(activity: BollingerActivity): String {
        return activity.intent
            .getStringExtra(BollingerActivity.extraKey)
            ?: throw IllegalStateException("You must provide indicator")
    }
}
