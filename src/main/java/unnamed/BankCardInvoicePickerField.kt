/*
 * Represents a currency picker whose options carry invoice details, each parsed into a
 * BankCardInvoice at construction. selectedDetail finds the current value's index in values and
 * returns the invoice at that index, so values and variantsDetails must share order.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class BankCardInvoicePickerField(
        override val name: String,
        override val title: String,
        override var value: String?,
        override val isRequired: Boolean,
        override val values: List<String>,
        override val captions: List<String>,
        override val variantsDetails: List<Map<String, String>>?
) : CurrencyField(name, title, value, isRequired, values, captions, variantsDetails) {

    /**
     * Declared before details so it is already set when that initializer parses timestamps.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    val details = variantsDetails?.map { toDetail(it) }

    fun toDetail(map: Map<String, String>): BankCardInvoice {
        val amount = map["amount"]!!.toDouble()
        // Trims fractional seconds to three digits, so ".123456" becomes ".123" to match SSS; any
        // missing key throws.
        val date = map["timestamp"]!!.let { dateFormatter.parse(it.replace(Regex("(\\.\\d{3})\\d+"), "\$1")) }
        val currency = map["currency"]!!
        val cardNumber = map["card_number"]!!
        val id = map["id"]!!
        return BankCardInvoice(id, amount, date, currency, cardNumber)
    }

    fun selectedDetail(): BankCardInvoice? {
        val selectedIndex = value?.let { values.indexOf(it) }?.takeIf { it >= 0 && it < (details?.size ?: 0) }
        val selected = selectedIndex?.let { details?.get(it) }
        return selected
    }
}
