package unnamed

/**
 * A field whose value is picked from a list: [values] are what is sent, [captions] what the user
 * sees, index by index. [variantsDetails] carries extra data per value where the method has some.
 */
open class CurrencyField(
    override val name: String,
    override val title: String,
    override var value: String?,
    override val isRequired: Boolean,
    open val values: List<String>,
    open val captions: List<String>,
    open val variantsDetails: List<Map<String, String>>?
) : CardField
