/*
 * Card form field for the security code, and its help text is always null.
 */
package unnamed

data class CardCvvField(
    override val name: String,
    override val title: String,
    override var value: String?,
    override val isRequired: Boolean
) : CardField {
    override val helpText: String?
        get() = null
}
