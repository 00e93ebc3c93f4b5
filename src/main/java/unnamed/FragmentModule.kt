/*
 * Binds AccountSecurityViewModel into the view model map. It also exposes one
 * AccountSettingsFragment2 instance as both CodeContext and HostContract, so that fragment must
 * implement both types.
 */
package unnamed

import dagger.Module
import dagger.Provides
import androidx.lifecycle.ViewModel
import dagger.multibindings.IntoMap

@Module
class FragmentModule {
    @Provides
    @IntoMap
    @ViewModelKey(AccountSecurityViewModel::class)
    fun provideModel(model: AccountSecurityViewModel): ViewModel {
        return model
    }

    @Provides
    fun provideFragmentLink(fragment: AccountSettingsFragment2): CodeContext {
        return fragment
    }

    @Provides
    fun provideFragmentHost(fragment: AccountSettingsFragment2): HostContract {
        return fragment
    }
}
