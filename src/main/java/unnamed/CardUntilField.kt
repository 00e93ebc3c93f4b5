/*
 * Holds one CardField entry whose value can be reassigned after construction.
 */
package unnamed

data class CardUntilField(
    override val name: String,
    override val title: String,
    override var value: String?,
    override val isRequired: Boolean
) : CardField
