package unnamed

import android.content.Context

/**
 * The close / delete confirmations of DialogUtilsKt under the names the order screens call,
 * `ConfirmDialogs.x(context, ...)`.
 */
object ConfirmDialogs {
    fun showCloseConfirmation(context: Context, confirm: () -> Unit) = context.showCloseConfirmation(confirm)
    fun showCloseAllConfirmation(context: Context, symbol: String, confirm: () -> Unit) = context.showCloseAllConfirmation(symbol, confirm)
    fun showDeleteConfirmation(context: Context, confirm: () -> Unit) = context.showDeleteConfirmation(confirm)
    fun showDeleteAllConfirmation(context: Context, symbol: String, confirm: () -> Unit) = context.showDeleteAllConfirmation(symbol, confirm)
}

/** Context.showCloseConfirmation with the context passed first. */
fun showCloseConfirmation(context: Context, confirm: () -> Unit) = context.showCloseConfirmation(confirm)

/** Context.showCloseAllConfirmation with the context passed first. */
fun showCloseAllConfirmation(context: Context, symbol: String, confirm: () -> Unit) = context.showCloseAllConfirmation(symbol, confirm)
