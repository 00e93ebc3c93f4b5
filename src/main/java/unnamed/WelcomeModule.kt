package unnamed

import com.miralio.android.pa.domain.model.UserCredential
import com.miralio.android.pa.presentation.welcome.main.WelcomeActivity
import dagger.Module
import dagger.Provides
import javax.inject.Scope

/** One welcome screen: its presenter and the account settings its fragment shares with it. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class WelcomeScope

@Module
class WelcomeModule {

    @Provides
    fun providePresenter(presenter: WelcomeAccountsPresenter): WelcomeAccountsContract = presenter

    /**
     * One per welcome screen, seeded with USD: the currency picked on the screen reaches its fragment.
     */
    @Provides
    @WelcomeScope
    fun provideAccountSelectionState(): AccountSelectionState = AccountSelectionState()

    /**
     * Throws when the launching intent has no UserCredential under "EXTRA_USER_CREDENTIAL".
     */
    @Provides
    fun provideUserCredential(activity: WelcomeActivity): UserCredential =
            activity.intent?.extras?.getSerializable("EXTRA_USER_CREDENTIAL") as? UserCredential
                    ?: throw IllegalStateException("UserCredential is not provided")
}
