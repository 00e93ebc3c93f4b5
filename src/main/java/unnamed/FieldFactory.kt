/*
 * Turns a PaymentProperty description into the matching card-form field. Properties with a values
 * list become choice fields with the first value preselected. All others are chosen by their
 * lowercased name, with a free-text field for any unrecognised name.
 */
package unnamed

import java.text.ParseException
import java.util.Locale

object FieldFactory {

    /**
     * Nothing in this method's body throws ParseException itself, so the declaration only matters
     * to Java callers.
     */
    @Throws(ParseException::class)
    fun createField(field: PaymentProperty): CardField {
        val values = field.values
        // Matching is case-insensitive: "CVV", "Cvv" and "cvv" all select CardCvvField, while the
        // field keeps its original name.
        val name = field.name.lowercase(Locale.getDefault())
        // In this branch values must be non-empty and variants non-null: an empty list throws
        // IndexOutOfBoundsException at values[0] and a null variants throws NullPointerException.
        return if (values != null) {
            // Only the invoice_id property gets the invoice picker; every other property with
            // values becomes a CurrencyField.
            if (name == "invoice_id") {
                BankCardInvoicePickerField(
                        name = field.name,
                        title = field.title,
                        value = values[0],
                        isRequired = field.isRequired,
                        values = values,
                         captions = field.variants!!,
                        variantsDetails = field.details
                )
            } else {
                CurrencyField(
                        name = field.name,
                        title = field.title,
                        value = values[0],
                        isRequired = field.isRequired,
                        values = values,
                        captions = field.variants!!,
                        variantsDetails = field.details
                )
            }
        } else {
            // Properties without values start empty, and only the generic text field carries the
            // property's maxLength.
            when (name) {
                "number" -> CardNumberField(name = field.name, title = field.title, value = null, isRequired = field.isRequired)
                "holder" -> CardHolderField(name = field.name, title = field.title, value = null, isRequired = field.isRequired)
                "cvv" -> CardCvvField(name = field.name, title = field.title, value = null, isRequired = field.isRequired)
                "expire_date" -> CardUntilField(name = field.name, title = field.title, value = null, isRequired = field.isRequired)
                else -> FormTextField(name = field.name, title = field.title, value = null, isRequired = field.isRequired, maxLength = field.maxLength)
            }
        }
    }
}
