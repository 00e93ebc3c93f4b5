/*
 * Dagger providers that read the CalculatorActivity launch intent, supplying a named terminal flag
 * that defaults to false and a named symbol that defaults to EURUSD.
 */
package unnamed

import com.miralio.android.pa.presentation.calculator.CalculatorActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class CalculatorModule {

    @Provides @Named("terminal")
    fun provideTerminal(activity: CalculatorActivity): Boolean {
        return activity.intent.getBooleanExtra("terminal", false)
    }

    @Provides @Named("symbol")
    fun provideSymbol(activity: CalculatorActivity): String {
        return activity.intent.getStringExtra("symbol") ?: "EURUSD"
    }
}
