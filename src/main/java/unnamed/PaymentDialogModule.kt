/*
 * Dagger module that reads the payment type and account number from the dialog's arguments for
 * injection. A missing value, or a type value that is not a PaymentType, fails with
 * IllegalStateException.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class PaymentDialogModule {

    @Provides
    fun providePaymentType(dialog: RecentPaymentMethodsDialog): PaymentType {
        return dialog.arguments?.getSerializable("type") as? PaymentType
            ?: error("You must provide payment type")
    }

    @Provides
    @Named("accountNumber")
    fun provideAccountNumber(dialog: RecentPaymentMethodsDialog): String {
        return dialog.arguments?.getString("account_number")
            ?: error("You must provide account number")
    }

}
