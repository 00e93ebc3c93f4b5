/*
 * A card field whose value can change, while its name, title and required flag stay fixed.
 */
package unnamed

data class CardHolderField(
    override val name: String,
    override val title: String,
    override var value: String?,
    override val isRequired: Boolean
) : CardField
