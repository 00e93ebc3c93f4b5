/*
 * Supplies the indicator string from the ParabolicSarActivity intent extra and throws
 * IllegalStateException when the extra is missing.
 */
package unnamed

import com.miralio.android.pa.terminal.layer.sar.ParabolicSarActivity

import dagger.Module
import dagger.Provides

@Module
class ParabolicSarModule {

    @Provides
    fun provideIndicator(activity: ParabolicSarActivity) = activity.intent.getStringExtra(
        ParabolicSarActivity.extraKey
    ) ?: throw IllegalStateException("You must provide indicator")
}
