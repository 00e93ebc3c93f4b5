/*
 * Dagger module that exposes the sign-up activity's presenter as the SignUpContext dependency.
 */
package unnamed

import com.miralio.android.pa.presentation.auth.signup.SignUpActivity
import dagger.Module
import dagger.Provides

@Module
class SignUpModule {

    @Provides
    fun provideSignUpDependency(activity: SignUpActivity): SignUpContext {
        return activity.presenter
    }
}
