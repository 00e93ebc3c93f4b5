package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class FragmentArgumentModule {
    @Provides
    @Named
    fun provideArgument(fragment: CodeVerificationFragment): String {
        // Gives "default" when there are no arguments or nothing under the key.
        return fragment.arguments?.getString(CodeVerificationFragment.Companion.argumentKey()) ?: "default"
    }
}
