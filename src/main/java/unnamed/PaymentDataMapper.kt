package unnamed

import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.DirectPayment
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.android.pa.domain.model.Payment
import com.miralio.android.pa.domain.model.PaymentMethod
import com.miralio.android.pa.domain.model.PaymentMethodProperty
import com.miralio.android.pa.domain.model.PdfPayment
import com.miralio.android.pa.domain.model.QrCodePayment
import com.miralio.android.pa.domain.model.RecentPaymentMethod
import com.miralio.android.pa.domain.model.TransferLimit
import com.miralio.android.pa.domain.model.TransferProperties
import com.miralio.android.pa.domain.model.WebPayment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Turns the payment service's responses (PaymentApi) into the domain models.
 */
class PaymentDataMapper @Inject constructor() {

    /**
     * "created" of a recent method: UTC, seconds precision; anything after the seconds is ignored.
     */
    private val createdFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * The account side of an invoice is what the trading account gets; the operation side is what
     * is put through the payment system.
     */
    fun map(response: PaymentApi.InvoiceResponse): Invoice {
        val account = response.accountDetails
        val operation = response.operationDetails
        return Invoice(
            id = response.id,
            accountNumber = response.accountNumber.orEmpty(),
            commissionToGet = account?.commission ?: 0.0,
            commissionToPut = operation?.commission ?: 0.0,
            amountToGet = account?.amount ?: 0.0,
            amountToPut = operation?.amount ?: 0.0,
            currencyToGet = account?.currency.orEmpty(),
            currencyToPut = operation?.currency.orEmpty(),
            type = parseInvoiceType(response.type),
            date = response.date ?: Date(0),
            status = parseInvoiceStatus(response.status)
        )
    }

    /**
     * How a confirmed payment goes on, by its payment type (the ProcessingType names): a web page
     * to open, a PDF, a QR code, or nothing more (direct).
     */
    fun map(response: PaymentApi.InvoiceConfirmationResponse): Payment {
        return when (response.type) {
            "redirect" -> WebPayment(response.method.orEmpty(), response.url.orEmpty(), response.params.orEmpty())
            "PDF" -> PdfPayment(response.link.orEmpty())
            "qr_code" -> QrCodePayment(response.base64String.orEmpty())
            else -> DirectPayment()
        }
    }

    fun map(response: PaymentApi.WithdrawalConfirmationResponse): Pair<Invoice?, Payment?> {
        return Pair(response.invoice?.let { map(it) }, response.confirmation?.let { map(it) })
    }

    /**
     * One property per field of every definition, in the order the server lists them.
     */
    fun map(response: PaymentApi.PaymentMethodPropertiesResponse): List<PaymentMethodProperty> {
        return response.definitions.orEmpty().values.flatMap { definition ->
            val required = definition.required.orEmpty()
            definition.properties.orEmpty().map { (name, details) ->
                PaymentMethodProperty(
                    name = name,
                    title = details.title ?: name,
                    type = details.type.orEmpty(),
                    enum = details.enum,
                    enumNames = details.enumNames,
                    enumDetails = details.enumDetails,
                    required = name in required,
                    format = details.format,
                    maxLength = details.maxLength
                )
            }
        }
    }

    /**
     * A missing or unreadable creation time becomes the epoch, so such entries sort last.
     */
    fun toRecentPaymentMethod(data: PaymentApi.RecentData): RecentPaymentMethod {
        val created = data.created?.let {
            try {
                createdFormat.parse(it)
            } catch (e: ParseException) {
                null
            }
        } ?: Date(0)
        val showValues = data.properties.orEmpty()
            .filter { it.name != null }
            .associate { it.name!! to (it.displayValue ?: it.value.orEmpty()) }
        return RecentPaymentMethod(data.id, data.methodId, created, showValues)
    }

    fun mapDeposit(response: PaymentApi.PaymentMethodResponse): PaymentMethod =
        mapMethod(response, response.deposit)

    fun mapWithdraw(response: PaymentApi.PaymentMethodResponse): PaymentMethod =
        mapMethod(response, response.withdrawal)

    /**
     * The destinations are the user's [accounts] that the server lists, in its order.
     */
    fun toTransferProperties(response: PaymentApi.TransferPropertiesResponse, accounts: List<Account>): TransferProperties {
        val destinations = response.destinations.orEmpty().mapNotNull { destination ->
            accounts.firstOrNull { it.number == destination.number }
        }
        return TransferProperties(
            accounts = destinations,
            currency = response.currency.orEmpty(),
            limits = response.limits.orEmpty().mapValues { (_, limit) -> TransferLimit(limit.min, limit.max) }
        )
    }

    /**
     * Limits, term and currency come from the operation (deposit or withdrawal) the list is for.
     */
    private fun mapMethod(response: PaymentApi.PaymentMethodResponse, operation: PaymentApi.PaymentMethodResponse.Operation?): PaymentMethod {
        return PaymentMethod(
            id = response.id,
            name = response.name,
            description = response.description,
            minLimit = operation?.minLimit?.amount ?: 0.0,
            maxLimit = operation?.maxLimit?.amount ?: 0.0,
            termSeconds = operation?.termSeconds ?: 0L,
            term = operation?.term.orEmpty(),
            currency = operation?.minLimit?.currency.orEmpty(),
            type = response.type,
            processingType = response.processingType,
            priority = response.priority,
            required = operation?.required
        )
    }

    private fun parseInvoiceType(type: String?): Invoice.Type = when (type?.lowercase(Locale.ROOT)) {
        "deposit" -> Invoice.Type.DEPOSIT
        "withdrawal", "withdraw" -> Invoice.Type.WITHDRAW
        "transfer" -> Invoice.Type.TRANSFER
        else -> Invoice.Type.UNKNOWN
    }

    private fun parseInvoiceStatus(status: String?): Invoice.Status =
        Invoice.Status.values().firstOrNull { it.name.equals(status, ignoreCase = true) } ?: Invoice.Status.UNKNOWN
}
