/*
 * Dagger module for the advice details screen that supplies the ExpertAdvice carried in the
 * activity's intent and puts AdviceDetailsViewModel into the ViewModel map under its class key.
 */
package unnamed

import com.miralio.android.pa.domain.model.ExpertAdvice
import com.miralio.android.pa.presentation.advice.details.AdviceDetailsActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

@Module
class AdviceDetailsModule {

    /**
     * Throws NullPointerException when the "item" extra is missing or is not an ExpertAdvice.
     */
    @Provides
    fun provideExpertAdvice(activity: AdviceDetailsActivity) =
        activity.intent.getSerializableExtra("item") as? ExpertAdvice ?: throw NullPointerException(
            "item must be provided"
        )

    @Provides
    @IntoMap
    @ViewModelKey(AdviceDetailsViewModel::class)
    fun provideViewModel(model: AdviceDetailsViewModel): ViewModel = model
}
