package unnamed

import androidx.lifecycle.ViewModelProvider
import com.miralio.android.pa.presentation.account.registration.main.NewAccountActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class NewAccountModule {
    /**
     * Scoped to the activity, so every injection within this activity shares one instance.
     */
    @Provides
    fun provideViewModel(
            activity: NewAccountActivity
    ): NewAccountState = ViewModelProvider(activity).get(NewAccountState::class.java)

    @Provides
    @Named("kind")
    fun provideKind(activity: NewAccountActivity) = activity.intent.getBooleanExtra("kind", true)

    /**
     * The passwords step hands its passwords to the activity's own presenter, the one its view is attached to.
     */
    @Provides
    fun providePresenter(activity: NewAccountActivity): HostContract = activity.presenter
}
