/*
 * A named text form field with an optional maximum length; toString labels it TextField.
 */
package unnamed

data class FormTextField(
    override val name: String,
    override val title: String,
    override var value: String?,
    override val isRequired: Boolean,
    val maxLength: Int?
) : CardField {
    override fun toString(): String =
        "TextField(name=$name, title=$title, value=$value, required=$isRequired, maxLength=$maxLength)"
}
