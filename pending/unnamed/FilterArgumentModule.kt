package unnamed

import dagger.Module
import dagger.Provides

@Module
class FilterArgumentModule {
    @Provides
    fun provideFilter(fragment: OpportunityFragment): WinnersLosersSource.Filter {
        // A missing or non-Filter "filter" argument makes injection fail with
        // IllegalStateException.
        val arg = fragment.arguments?.getSerializable("filter") as? WinnersLosersSource.Filter
        return arg ?: throw IllegalStateException("You must provide filter")
    }
}
