/*
 * Serializable value for one invoice: its account, the amounts, commissions and currencies on both
 * the get and put sides, and its date, type and status.
 */
package unnamed

import com.miralio.android.pa.domain.model.Invoice
import java.io.Serializable
import java.util.Date

data class InvoiceModel(
    val id: Long,
    val accountNumber: String,
    val commissionToGet: Double,
    val commissionToPut: Double,
    val amountToGet: Double,
    val amountToPut: Double,
    val currencyToGet: String,
    val currencyToPut: String,
    val date: Date,
    val type: Invoice.Type,
    val status: Invoice.Status
) : Serializable
