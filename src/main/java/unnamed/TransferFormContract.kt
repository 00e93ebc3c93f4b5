package unnamed

import io.reactivex.Completable

/**
 * The transfer form's way out: creates the transfer invoice between two accounts and moves on to
 * its confirmation.
 */
interface TransferFormContract {

    fun createTransfer(srcAccount: AccountModel, destAccount: AccountModel, amount: Double): Completable
}
