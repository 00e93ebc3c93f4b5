/*
 * Dagger module for onboarding. It supplies the short_mode intent flag, which is false when
 * absent, and registers WelcomeAccountsViewModel in the ViewModel map under its class key.
 */
package unnamed

import com.miralio.android.pa.presentation.onboarding.OnboardingActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

@Module
class OnboardingModule {
    @Provides
    fun provideShortMode(activity: OnboardingActivity) = activity.intent.getBooleanExtra("short_mode", false)

    @Provides
    @IntoMap
    @ViewModelKey(WelcomeAccountsViewModel::class)
    fun bindModel(model: WelcomeAccountsViewModel): ViewModel = model
}
