/*
 * Immutable, serializable record of a single bank-card invoice.
 */
package unnamed

import java.io.Serializable
import java.util.Date

data class BankCardInvoice(
    val id: String,
    val amount: Double,
    val date: Date,
    val currency: String,
    val cardNumber: String
) : Serializable
