/*
 * Dagger module that reads the movers filter from the fragment's arguments and binds
 * MoversViewModel into the ViewModel map under its class key.
 */
package unnamed

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

@Module
class FilterArgumentModule {
    @Provides
    fun provideFilter(fragment: OpportunityFragment): WinnersLosersSource.Filter {
        // An argument that is missing, or of another type, throws here.
        val arg = fragment.arguments?.getSerializable("filter") as? WinnersLosersSource.Filter
        return arg ?: throw IllegalStateException("You must provide filter")
    }

    @Provides
    @IntoMap
    @ViewModelKey(MoversViewModel::class)
    fun provideViewModel(model: MoversViewModel): ViewModel = model
}
