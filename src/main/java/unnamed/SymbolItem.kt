package unnamed

import java.io.Serializable

/**
 * One row of [ListDialog]: [id] is the value handed back when the row is picked (a symbol, a
 * currency code, a link, an enum constant), [title] and the optional [subTitle] are shown.
 * Serializable because the dialog keeps its items in its arguments.
 */
data class SymbolItem(
    val id: Serializable,
    val title: String,
    val subTitle: String? = null
) : Serializable
