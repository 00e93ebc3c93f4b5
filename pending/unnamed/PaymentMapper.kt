/*
 * Converts payment API responses into domain models for invoices, payments, payment methods,
 * transfer properties and recently used methods. It also replaces known server strings with
 * localized text from the app's string resources. Status and type strings become enum values, with
 * UNKNOWN as the fallback. Bank, field and payment-type names fall back to the caller's text when
 * nothing matches. Withdrawal responses go through toInvoice and toPayment, property definitions
 * reuse the field and bank-name translators, and amounts, currency codes and accounts go through
 * DtoMapper extensions.
 */
package unnamed

import com.miralio.trader.watch.R.string as AppStringResources
import android.content.Context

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

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PaymentMapper @Inject constructor(private val context: Context) {
    /**
     * The pattern expects six fractional digits, but toRecentPaymentMethod trims the input to
     * three before parsing, so the last field is read as plain milliseconds. Setting UTC makes the
     * timestamp mean the same instant whatever the device's time zone is.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Lowercases the input with the device's default locale and compares it to fixed lowercase
     * bank names. The match must be exact, including punctuation; the Thanachart key ends with a
     * space, so the input must too. On a match it returns the localized resource. Otherwise it
     * returns ogName, not inputName.
     */
    fun translateBankName(inputName: String, ogName: String): String {
        return when (inputName.lowercase(Locale.getDefault())) {
            "tmb bank public company ltd." -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_tmb_bank)
            "bangkok bank public company ltd." -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_bangkok_bank)
            "bank of ayudhaya public company ltd." -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_bank_of_ayudhaya)
            "cimb thai bank public company ltd." -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_cimb_thai_bank)
            "united overseas bank (thai) public company ltd." -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_united_overseas_bank)
            "the siam commercial bank public company" -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_siam_commercial_bank)
            "krung thai bank public company ltd." -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_krung_thai_bank)
            "thanachart bank public company limited " -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_thanachart_bank)
            "kasikornbank pcl" -> context.getString(AppStringResources.payment_view_extra_fields_enum_name_mapping_kasikornbank)
            else -> ogName
        }
    }

    /**
     * Pairs names by position only when both lists are non-null and the same length. In any other
     * case the first list comes back untranslated. In toPaymentMethodProperties that means enum
     * values are shown in place of names, for example when enumNames is null.
     */
    fun translateBankNames(inputNames: List<String>?, ogNames: List<String>?): List<String>? =
        if (inputNames != null && ogNames != null && inputNames.size == ogNames.size)
            /**
             * Each value is looked up, and the name at the same index serves as its fallback.
             */
            inputNames.mapIndexed { index, it -> translateBankName(it, ogNames[index]) }
        else
            inputNames

    /**
     * Uses the same case-insensitive exact matching as translateBankName. Both "payment system
     * account" and "eps_account" map to one resource. Unmatched titles are returned as given, in
     * their original case.
     */
    fun translateFieldName(inputName: String): String {
        return when (inputName.lowercase(Locale.getDefault())) {
            "bank city" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_bank_city)
            "bank name" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_bank_name)
            "payment system account" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_eps_account)
            "bank state" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_bank_state)
            "account" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_account)
            "secure id or authentication code" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_security_id)
            "account holder's name" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_bank_account_name)
            "expire date" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_exp_date)
            "neteller account (id or email)" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_neteller_account)
            "cvv" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_csc)
            "card_currency" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_card_currency)
            "card holder" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_card_holder)
            "card number" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_number)
            "card_id" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_card_id)
            "currency" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_currency)
            "bank zipcode" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_bank_zip)
            "eps_account" -> context.getString(AppStringResources.payment_view_extra_fields_name_mapping_eps_account)
            else -> inputName
        }
    }

    /**
     * Matching is case-sensitive, unlike the translators, so "Accepted" gives UNKNOWN. The server
     * value "int_processed" becomes INT_PROCESSING.
     */
    fun toInvoiceStatus(value: String): Invoice.Status = when (value) {
        "accepted" -> Invoice.Status.ACCEPTED
        "pending" -> Invoice.Status.PENDING
        "rejected" -> Invoice.Status.REJECTED
        "canceled" -> Invoice.Status.CANCELED
        "int_processed" -> Invoice.Status.INT_PROCESSING
        "processing" -> Invoice.Status.PROCESSING
        else -> Invoice.Status.UNKNOWN
    }

    /**
     * Case-sensitive as well. Note that "withdrawal" maps to WITHDRAW, and any other value gives
     * UNKNOWN.
     */
    fun toInvoiceType(value: String): Invoice.Type = when (value) {
        "withdrawal" -> Invoice.Type.WITHDRAW
        "transfer" -> Invoice.Type.TRANSFER
        "deposit" -> Invoice.Type.DEPOSIT
        else -> Invoice.Type.UNKNOWN
    }

    /**
     * Matches lowercased method codes, and most "gt"-suffixed codes share the label of their base
     * code; for example "kbank", "kbankgt", "kbmb" and "kbmbgt" all give the Kasikorn MB label.
     * Both payment-method mappers pass the method name as type and its description as the
     * fallback.
     */
    fun translatePaymentType(type: String, name: String): String = when (type.lowercase(Locale.getDefault())) {
        "cc" -> context.getString(AppStringResources.payment_view_payment_type_credit_card)
        "ob", "obgt" -> context.getString(AppStringResources.payment_view_payment_type_online_banking_thai)
        "scb" -> context.getString(AppStringResources.payment_view_payment_type_siam_bank)
        "scbc", "scbcgt" -> context.getString(AppStringResources.payment_view_payment_type_siam_bank_c)
        "scbmb", "scbmbgt" -> context.getString(AppStringResources.payment_view_payment_type_siam_bank_mb)
        "bbl", "bblgt" -> context.getString(AppStringResources.payment_view_payment_type_bangkok_bank)
        "bbc", "bbcgt" -> context.getString(AppStringResources.payment_view_payment_type_bangkok_bank_c)
        "bbmb", "bbmbgt" -> context.getString(AppStringResources.payment_view_payment_type_bangkok_bank_mb)
        "wire" -> context.getString(AppStringResources.payment_view_payment_type_wire)
        "bay" -> context.getString(AppStringResources.payment_view_payment_type_bank_of_ayudhya)
        "ktb", "ktbgt" -> context.getString(AppStringResources.payment_view_payment_type_krung_thai_bank)
        "kbmb", "kbmbgt", "kbankgt", "kbank" -> context.getString(AppStringResources.payment_view_payment_type_kasikorn_mb)
        "btc" -> context.getString(AppStringResources.payment_view_payment_type_bitcoin)
        "kbc", "kbcgt" -> context.getString(AppStringResources.payment_view_payment_type_kasikorn_c)
        "h2pvndgt" -> context.getString(AppStringResources.payment_view_payment_type_internet_banking)
        else -> name
    }

    /**
     * Each sum is scaled and normalized by its own currency through DtoMapper, while the cents
     * fields keep the raw unscaledAmount. The time is copied unparsed.
     */
    fun toInvoice(from: PaymentApi.InvoiceResponse): Invoice = with(from) {
        Invoice(
            uuid = id,
            account = account,
            accountSumAmount = with(DtoMapper) { accountSum.amount.scaleAmount(accountSum.currency) },
            accountSumCurrency = with(DtoMapper) { accountSum.currency.normalizeCurrencyCode() },
            accountSumCents = accountSum.unscaledAmount,
            operationSumAmount = with(DtoMapper) { operationSum.amount.scaleAmount(operationSum.currency) },
            operationSumCurrency = with(DtoMapper) { operationSum.currency.normalizeCurrencyCode() },
            operationSumCents = operationSum.unscaledAmount,
            time = dateTime,
            type = toInvoiceType(type),
            status = toInvoiceStatus(status)
        )
    }

    /**
     * Picks the Payment subtype from the lowercased paymentType. "redirect" needs method, url and
     * params to be non-null, and "pdf" and "qr_code" need their own field; a missing one throws
     * NullPointerException. Any other type throws IllegalStateException, so callers get an
     * exception, never null.
     */
    fun toPayment(from: PaymentApi.InvoiceConfirmationResponse): Payment {
        return when (from.paymentType.lowercase(Locale.getDefault())) {
            "direct" -> DirectPayment()
            "redirect" -> from.run { WebPayment(method!!, url!!, params!!) }
            "pdf" -> PdfPayment(from.pdf!!)
            "qr_code" -> QrCodePayment(from.qrCode!!)
            else -> throw IllegalStateException()
        }
    }

    /**
     * Turns a recent-method record into a domain object with a parsed date and translated property
     * labels. Properties are keyed by translated label, so two names with the same translation,
     * such as "payment system account" and "eps_account", collapse into one entry; toMap keeps the
     * later one.
     */
    fun toRecentPaymentMethod(from: PaymentApi.RecentData): RecentPaymentMethod {
        // The regex keeps the first three fractional digits and drops the rest: ".123456" becomes
        // ".123", read as 123 ms. Without the trim, SimpleDateFormat would read 123456
        // milliseconds and move the time forward by about two minutes.
        return RecentPaymentMethod(
            id = from.id,
            date = dateFormatter.parse(from.created.replace(Regex("(\\.\\d{3})\\d+"), "\$1")),
            methodId = from.methodId,
            properties = from.properties.map { translateFieldName(it.name) to it.displayValue }.toMap(),
        )
    }

    /**
     * Each destination is matched to the first account with the same number that counts as
     * enabled. Destinations with no match are dropped silently, and the order follows
     * from.destinations. Limits keep their keys; each bound is scaled with the raw from.currency,
     * not the normalized code.
     */
    fun toTransferProperties(from: PaymentApi.TransferPropertiesResponse, accounts: List<AccountDto>): TransferProperties {
        // An account whose enabled flag is unknown counts as enabled
        val mappedDestinations = from.destinations
            .mapNotNull { d ->
                accounts.firstOrNull { it.accountNumber == d.accountNumber && (it.isEnabled ?: true) }
            }.map { with(DtoMapper) { it.toAccount() } }

        // The accounts built from the destination list are passed as senders.
        return TransferProperties(
            senders = mappedDestinations,
            currency = with(DtoMapper) { from.currency.normalizeCurrencyCode() },
            limits = from.limits.mapValues {
                TransferLimit(
                    min = with(DtoMapper) { it.value.min.scaleAmount(from.currency) },
                    max = with(DtoMapper) { it.value.max.scaleAmount(from.currency) },
                )
            },
        )
    }

    /**
     * Only the first entry of definitions.values is read. An empty definitions map gives an empty
     * list rather than an error.
     */
    fun toPaymentMethodProperties(from: PaymentApi.PaymentMethodPropertiesResponse): List<PaymentMethodProperty> {
        return from.definitions
            .values
            .firstOrNull()
            ?.run {
                // Each property entry becomes one PaymentMethodProperty. Its title goes through
                // translateFieldName, and its enum names go through translateBankNames, which uses
                // the enum values as lookup keys and the names as fallbacks. isRequired checks the
                // key against the same definition's required collection.
                properties.entries.map { entry ->
                    PaymentMethodProperty(
                        name = entry.key,
                        nameText = translateFieldName(entry.value.title),
                        type = entry.value.type,
                        enumValues = entry.value.enumValues,
                        enumNames = translateBankNames(entry.value.enumValues, entry.value.enumNames),
                        enumDetails = entry.value.enumDetails,
                        isRequired = required.contains(entry.key),
                        maxLength = entry.value.maxLength,
                        format = entry.value.format,
                    )
                }.toList()
            } ?: emptyList()
    }

    /**
     * Invoice and payment are mapped independently, and either may be null. A non-null redirect
     * with an unsupported type or missing fields still throws from toPayment.
     */
    fun toInvoicePaymentPair(from: PaymentApi.WithdrawalConfirmationResponse): Pair<Invoice?, Payment?> =
        Pair(from.invoice?.run { toInvoice(this) }, from.redirect?.run { toPayment(this) })

    /**
     * Requires the deposit section and throws IllegalStateException through error() when it is
     * absent. Limit amounts are copied without scaleAmount, unlike in toInvoice. The currency is
     * taken from maxLimit alone.
     */
    fun toDepositPaymentMethod(from: PaymentApi.PaymentMethodResponse): PaymentMethod = with(from) {
        val depositResponse = deposit ?: error("Deposit is null")
        PaymentMethod(
            uuid = id,
            name = name,
            nameText = translatePaymentType(from.name, from.description),
            maxDepositSum = depositResponse.maxLimit.amount,
            minDepositSum = depositResponse.minLimit.amount,
            currency = depositResponse.maxLimit.currency,
            type = type,
            processingType = processingType,
            priority = priority,
            id = depositResponse.depositId,
            bankCode = depositResponse.bankCode,
            supportedCurrencies = depositResponse.supportedCurrencies,
        )
    }

    /**
     * Mirrors toDepositPaymentMethod but reads the withdrawal section and takes its id from
     * withdrawalId. The withdrawal limits are stored in the fields named maxDepositSum and
     * minDepositSum.
     */
    fun toWithdrawPaymentMethod(from: PaymentApi.PaymentMethodResponse): PaymentMethod = with(from) {
        val withdrawResponse = withdrawal ?: error("Withdraw is null")
        PaymentMethod(
            uuid = id,
            name = name,
            nameText = translatePaymentType(from.name, from.description),
            maxDepositSum = withdrawResponse.maxLimit.amount,
            minDepositSum = withdrawResponse.minLimit.amount,
            id = withdrawResponse.withdrawalId,
            currency = withdrawResponse.maxLimit.currency,
            type = type,
            processingType = processingType,
            priority = priority,
            bankCode = withdrawResponse.bankCode,
            supportedCurrencies = withdrawResponse.supportedCurrencies,
        )
    }
}
