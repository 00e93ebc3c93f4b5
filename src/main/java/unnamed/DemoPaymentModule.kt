/*
 * Supplies the account number and payment type from the extras of the intent that launched
 * DemoPaymentActivity, and fails fast with IllegalStateException if either is absent.
 */
package unnamed

import com.miralio.android.pa.presentation.payment.demo.payment.DemoPaymentActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class DemoPaymentModule {
    @Named("accountNumber")
    @Provides
    fun provideAccountNumber(activity: DemoPaymentActivity): String {
        return activity.intent?.getStringExtra("accountNumber")
            ?: throw IllegalStateException("accountNumber is null")
    }

    @Provides
    fun providePaymentType(activity: DemoPaymentActivity): PaymentType {
        // An extra of the wrong type is also rejected, because the safe cast yields null.
        return activity.intent?.getSerializableExtra("paymentType") as? PaymentType
            ?: throw IllegalStateException("paymentType is null")
    }
}
