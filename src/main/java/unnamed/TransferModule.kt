package unnamed

import com.miralio.android.pa.presentation.transfer.TransferActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class TransferModule {

    /**
     * All four bindings return the same activity.presenter, so every consumer shares one object.
     * Each binding reads the field when it is resolved.
     */
    @Provides
    fun provideTransferModel(activity: TransferActivity): CodeContext =
        activity.presenter

    @Provides
    fun provideTransferRouter(activity: TransferActivity): TransferConfirmationContract =
        activity.presenter

    @Provides
    fun provideTransferPresenter(activity: TransferActivity): TransferStatusContract =
        activity.presenter

    @Provides
    fun provideTransferCallbacks(activity: TransferActivity): TransferFormContract =
        activity.presenter

    @Named("accountNumber")
    @Provides
    fun provideAccountNumber(activity: TransferActivity): String? {
        // Null if the intent is null or has no "account_number" extra; the presenter then loads
        // the account list.
        return activity.intent?.getStringExtra("account_number")
    }
}
