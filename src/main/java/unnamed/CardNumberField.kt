/*
 * A card number field whose icon is recomputed from the current value on each read, and is null
 * while the value is null.
 */
package unnamed

data class CardNumberField(
        override val name: String,
        override val title: String,
        override var value: String?,
        override val isRequired: Boolean
) : CardField {
    override val icon: String?
        get() = value?.let { CardTypeIconMapper.getIcon(it) }
}
