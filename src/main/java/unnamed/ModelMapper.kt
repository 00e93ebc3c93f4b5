/*
 * Converts domain models such as accounts, countries, invoices, payments and payment methods into
 * presentation models, mostly by passing fields through in order inside run blocks. Payments are
 * dispatched by subtype to event-like results, and raw type strings are parsed into enums with
 * fallback values. The mappers build on each other: transfer properties reuse mapAccount, and
 * invoice pairs reuse mapInvoice and mapPayment.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.Country
import com.miralio.android.pa.domain.model.DirectPayment
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.android.pa.domain.model.Notification
import com.miralio.android.pa.domain.model.Partner
import com.miralio.android.pa.domain.model.Payment
import com.miralio.android.pa.domain.model.PaymentMethod
import com.miralio.android.pa.domain.model.PaymentMethodProperty
import com.miralio.android.pa.domain.model.PdfPayment
import com.miralio.android.pa.domain.model.QrCodePayment
import com.miralio.android.pa.domain.model.RecentPaymentMethod
import com.miralio.android.pa.domain.model.TransferProperties
import com.miralio.android.pa.domain.model.WebPayment

internal object ModelMapper {

    /**
     * Each limit keeps its key and gains the transfer's single currency; for example, a limit with
     * min 10 and max 500 under currency "USD" becomes LimitModel(10, 500, "USD").
     */
    fun mapTransferProperties(from: TransferProperties) = from.run {
        TransferPropertiesModel(
            accounts.map(::mapAccount),
            limits.mapValues { LimitModel(it.value.min, it.value.max, currency) },
            currency)
    }

    /**
     * Arguments are positional, so their order must match AccountModel's constructor; a swap
     * between two neighbours of the same type would still compile.
     */
    fun mapAccount(from: Account) = from.run {
        AccountModel(
                number, name, balance, equity, freeMargin, withdrawable, floating,
                freeMarginUsd, withdrawableUsd, floatingUsd, group, isReal, serverType,
                currency, status, type, platform, slug, leverage, maxLeverage, created,
                server, tradingApiUrl, leverages, address, qrCode, clientsCount, totalProfit, defaultLink
        )
    }

    fun mapCountry(from: Country) = from.run {
        CountryModel(name, code, flag)
    }

    fun mapNotification(from: Notification) = from.run {
        NotificationModel(date, title, message, currency, change, account, invoice)
    }

    fun mapPartner(from: Partner) = from.run {
        PartnerModel(name, country, link, agent, reward, clients)
    }

    /**
     * Only the id is used; the DirectPayment's own fields are not read.
     */
    fun mapDirectPayment(paymentId: Long, from: DirectPayment) = from.run {
        TimedEvent(paymentId)
    }

    fun mapInvoice(from: Invoice) = from.run {
        InvoiceModel(
                id, accountNumber, commissionToGet, commissionToPut, amountToGet,
                amountToPut, currencyToGet, currencyToPut, date, type, status
        )
    }

    /**
     * type is always parsed, while format is parsed only when non-null and otherwise passed on as
     * null.
     */
    fun mapPaymentMethodProperty(from: PaymentMethodProperty) = from.run {
        PaymentProperty(
                name, title, parseType(type), format?.let(::parseFormat), `enum`,
                enumNames, enumDetails, required, maxLength
        )
    }

    /**
     * Unknown type or processingType strings fall back to Other and Undefined instead of failing.
     */
    fun mapPaymentMethod(method: PaymentMethod) = method.run {
        PaymentMethodModel(
                id, name, description, priority, parsePaymentMethodType(type) ,
                parseProcessingType(processingType), term, termSeconds, minLimit,
                maxLimit, required, currency
        )
    }

    /**
     * Any Payment that is not one of the four handled subtypes throws IllegalStateException.
     */
    fun mapPayment(paymentId: Long, from: Payment) = from.run {
        when (this) {
            is PdfPayment -> mapPdfPayment(paymentId, this)
            is QrCodePayment -> mapQrCodePayment(paymentId, this)
            is WebPayment -> mapWebPayment(paymentId, this)
            is DirectPayment -> mapDirectPayment(paymentId, this)
            else -> throw IllegalStateException()
        }
    }

    fun mapPdfPayment(paymentId: Long, from: PdfPayment) = from.run {
        LinkEvent(paymentId, link)
    }

    fun mapQrCodePayment(paymentId: Long, from: QrCodePayment) = from.run {
        QrCodeImage(paymentId, base64String)
    }

    /**
     * The caller supplies the already-mapped PaymentMethodModel; only the id and showValues come
     * from the recent method.
     */
    fun mapRecentMethod(
            recentMethod: RecentPaymentMethod,
            paymentMethodModel: PaymentMethodModel
    ) = RecentMethodDetails(recentMethod.id, paymentMethodModel, recentMethod.showValues)


    fun mapWebPayment(paymentId: Long, from: WebPayment) = from.run {
        ApiRequest(paymentId, method, url, params)
    }

    /**
     * Each side is mapped on its own, so a null stays null; for example, (invoice, null) gives
     * (InvoiceModel, null).
     */
    fun mapInvoicePair(paymentId: Long, from: Pair<Invoice?, Payment?>) = from.run {
        Pair(first?.let(::mapInvoice), second?.let { mapPayment(paymentId, it) })
    }

    fun parsePaymentMethodType(s: String) = when (s) {
        "bankcards" -> PaymentMethodType.BankCards
        "emoney" -> PaymentMethodType.EMoney
        else -> PaymentMethodType.Other
    }

    /**
     * Matching is case-sensitive, and "PDF" is upper case while the others are lower case, so
     * "pdf" yields Undefined.
     */
    fun parseProcessingType(s: String) = when (s) {
        "direct" -> ProcessingType.Direct
        "redirect" -> ProcessingType.Redirect
        "PDF" -> ProcessingType.PDF
        "qr_code" -> ProcessingType.QRCode
        else -> ProcessingType.Undefined
    }


}
