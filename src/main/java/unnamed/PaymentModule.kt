package unnamed

import com.miralio.android.pa.presentation.payment.main.PaymentActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * The payment screen's objects: its intent extras (PaymentActivity.createIntent), and its one
 * PaymentConfirmationPresenter under each contract the screen's fragments reach it by (the form as
 * DepositListener, the confirmation as DepositConfirmationContext, the code step as CodeContext).
 * Each binding reads the activity's presenter when it is resolved, so all share one object.
 */
@Module
class PaymentModule {

    @Provides
    @Named("accountNumber")
    fun provideAccountNumber(activity: PaymentActivity): String =
        activity.intent?.getStringExtra("account_number") ?: throw IllegalStateException("accountNumber is null")

    @Provides
    fun providePaymentType(activity: PaymentActivity): PaymentType =
        activity.intent?.getSerializableExtra("payment_type") as? PaymentType
            ?: throw IllegalStateException("paymentType is null")

    @Provides
    fun provideDepositListener(activity: PaymentActivity): DepositListener = activity.presenter

    @Provides
    fun provideDepositConfirmationContext(activity: PaymentActivity): DepositConfirmationContext = activity.presenter

    @Provides
    fun provideCodeContext(activity: PaymentActivity): CodeContext = activity.presenter

    @Provides
    fun provideChatStateSource(activity: PaymentActivity): ChatStateSource = activity.presenter
}
