package unnamed

/**
 * One input field of a payment method's form, as ModelMapper.mapPaymentMethodProperty builds it
 * from the API's PaymentMethodProperty: [values] are the allowed values (the API's enum),
 * [variants] their captions (enumNames), [details] their extra texts (enumDetails). FieldFactory
 * turns it into a CardField: a picker when [values] is given, otherwise a card or text input.
 */
data class PaymentProperty(
    val name: String,
    val title: String,
    val type: ValueType?,
    val format: FormatType?,
    val values: List<String>?,
    val variants: List<String>?,
    val details: List<Map<String, String>>?,
    val isRequired: Boolean,
    val maxLength: Int?
)
