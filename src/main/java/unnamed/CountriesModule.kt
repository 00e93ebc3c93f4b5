/*
 * Supplies the dialog's "countries" argument list for injection and throws
 * IllegalArgumentException when the arguments or that list are absent.
 */
package unnamed

import dagger.Module
import dagger.Provides

@Module
class CountriesModule {
    @Provides
    fun provideCountries(dialog: CountryListDialog): List<String> =
            dialog.arguments?.getStringArrayList("countries")
                    ?: throw IllegalArgumentException("Countries must be provided")
}
