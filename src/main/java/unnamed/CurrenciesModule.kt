/*
 * Provides the currency list from the dialog's arguments, throwing when none were set.
 */
package unnamed

import dagger.Module
import dagger.Provides

@Module
class CurrenciesModule {

    @Provides
    fun provideCurrencies(dialog: CurrencySelectDialog): List<String> {
        return dialog.arguments?.getStringArrayList("currencies") ?: throw IllegalStateException("Currencies must be set")
    }
}
