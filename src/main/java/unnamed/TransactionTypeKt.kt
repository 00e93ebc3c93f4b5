/*
 * Maps each PaymentType to a fixed English label.
 */
package unnamed

fun PaymentType.getName(): String {
    // Has no else branch, so a new PaymentType value fails compilation here.
    return when (this) {
        PaymentType.DEPOSIT -> "Deposit"
        PaymentType.WITHDRAWAL -> "Withdrawal"
    }
}
