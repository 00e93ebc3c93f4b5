/*
 * Dagger providers that read the account number and payment type from a PaymentMethodsDialog's
 * arguments. They throw IllegalStateException when either is missing, or when the type is not a
 * PaymentType.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class DialogArgsModule {

    @Provides
    @Named("accountNumber")
    fun provideAccountNumber(dialog: PaymentMethodsDialog): String {
        return dialog.arguments?.getString("account_number") ?: throw IllegalStateException("You must provide account number")
    }

    @Provides
    fun providePaymentType(dialog: PaymentMethodsDialog): PaymentType {
        return dialog.arguments?.getSerializable("type") as? PaymentType ?: throw IllegalStateException("You must provide payment type")
    }
}
