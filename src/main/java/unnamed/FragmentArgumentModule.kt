/*
 * Supplies the fragment's tag argument to Dagger as a named string, with a fallback when it is
 * missing.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class FragmentArgumentModule {
    @Provides
    @Named("tag")
    fun provideArgument(fragment: CodeVerificationFragment): String {
        return fragment.arguments?.getString(CodeVerificationFragment.TAG) ?: "default"
    }
}
