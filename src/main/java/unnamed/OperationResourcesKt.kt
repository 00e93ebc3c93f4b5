/*
 * Maps each kind of operation model to the drawable, view id and string resources used to show it,
 * with one when per resource kind. All three functions handle the same ten model types. Any other
 * BaseModel throws IllegalStateException through error, so a new operation type must be added to
 * all three functions.
 */
package unnamed

import com.miralio.trader.watch.R

/**
 * Some kinds share an icon: InviteFriendsOperation and AccountHolder2 both get the share icon, and
 * BitcoinVerifyOperation and PendingOperation both get the verify icon.
 */
fun BaseModel.getIconRes(): Int {
    return when (this) {
        is AccountScope -> R.drawable.ic_trade
        is AccountEvent -> R.drawable.ic_deposit
        is AccountHolder4 -> R.drawable.ic_withdraw
        is AccountHolder3 -> R.drawable.ic_transfer
        is EmptyStatus -> R.drawable.ic_add
        is InviteFriendsOperation, is AccountHolder2 -> R.drawable.ic_share
        is ActivateCryptoOperation -> R.drawable.ic_unlock
        is BitcoinVerifyOperation, is PendingOperation -> R.drawable.ic_verify
        else -> error("Unknown operation: $this")
    }
}

/**
 * Unlike the icons, every handled kind gets its own id, so ids stay distinct even where icons are
 * shared.
 */
fun BaseModel.getIdRes(): Int {
    return when (this) {
        is AccountScope -> R.id.operation_trade
        is AccountEvent -> R.id.operation_deposit
        is AccountHolder4 -> R.id.operation_withdraw
        is AccountHolder3 -> R.id.operation_transfer
        is EmptyStatus -> R.id.operation_new_account
        is InviteFriendsOperation -> R.id.operation_share_partner
        is AccountHolder2 -> R.id.operation_share_crypto
        is ActivateCryptoOperation -> R.id.operation_activate_crypto
        is BitcoinVerifyOperation -> R.id.operation_verify_documents
        is PendingOperation -> R.id.operation_pending
        else -> error("Unknown operation: $this")
    }
}

/**
 * The first matching is-branch wins, so the order of the checks matters only for a model that
 * matches more than one listed type.
 */
fun BaseModel.getLocalizedNameRes(): Int {
    return when (this) {
        is AccountScope -> R.string.account_operations_view_btn_trade
        is AccountEvent -> R.string.account_operations_view_btn_deposit
        is AccountHolder4 -> R.string.account_operations_view_btn_withdraw
        is AccountHolder3 -> R.string.account_operations_view_btn_transfer
        is EmptyStatus -> R.string.account_operations_view_btn_new_account
        is InviteFriendsOperation -> R.string.account_operations_view_btn_share_link
        is AccountHolder2 -> R.string.account_operations_view_btn_share_crypto_wallet
        is ActivateCryptoOperation -> R.string.account_operations_view_btn_activate_crypto_wallet
        is BitcoinVerifyOperation -> R.string.account_operations_view_btn_verify_documents
        is PendingOperation -> R.string.account_operations_view_btn_activatation_pending
        else -> error("Unknown operation: $this")
    }
}
