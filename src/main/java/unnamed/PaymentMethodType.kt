package unnamed

/**
 * The family of a payment method ("bankcards", "emoney", anything else).
 */
enum class PaymentMethodType {
    BankCards,
    EMoney,
    Other
}
