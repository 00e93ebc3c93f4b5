package unnamed

import com.miralio.android.pa.domain.model.UserCredential
import com.miralio.android.pa.presentation.welcome.main.WelcomeActivity
import dagger.Module
import dagger.Provides

@Module
class WelcomeModule {

    @Provides
    fun providePresenter(presenter: WelcomeAccountsPresenter): WelcomeAccountsContract = presenter

    /**
     * Unscoped, so each injection gets a fresh state seeded with USD.
     */
    @Provides
    fun provideAccountSelectionState(): AccountSelectionState = AccountSelectionState()

    /**
     * Throws when the launching intent has no UserCredential under "EXTRA_USER_CREDENTIAL".
     */
    @Provides
    fun provideUserCredential(activity: WelcomeActivity): UserCredential =
            activity.intent?.extras?.getSerializable("EXTRA_USER_CREDENTIAL") as? UserCredential
                    ?: throw IllegalStateException("UserCredential is not provided")
}
