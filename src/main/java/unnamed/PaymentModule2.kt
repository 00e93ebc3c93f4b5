/*
 * Supplies Dagger bindings read from the extras of the DemoInvoiceActivity intent: payment type,
 * account number and amount. A missing or wrongly typed payment type, or a missing account number,
 * throws IllegalStateException during injection.
 */
package unnamed

import com.miralio.android.pa.presentation.payment.demo.result.DemoInvoiceActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PaymentModule2 {

    @Provides
    fun providePaymentType(activity: DemoInvoiceActivity): PaymentType {
        return activity.intent.getSerializableExtra("payment_type") as? PaymentType
            ?: throw IllegalStateException("paymentType must be not null")
    }

    @Named("accountNumber")
    @Provides
    fun provideAccountNumber(activity: DemoInvoiceActivity): String {
        return activity.intent.getStringExtra("account_number")
            ?: throw IllegalStateException("accountNumber must be not null")
    }

    @Named("amount")
    @Provides
    fun provideAmount(activity: DemoInvoiceActivity): Double {
        // An absent amount extra yields 0.0 instead of failing.
        return activity.intent.getDoubleExtra("amount", 0.0)
    }
}
