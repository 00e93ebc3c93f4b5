package unnamed

import io.reactivex.subjects.BehaviorSubject

/**
 * One card of the account cards pager, each with its row of operation buttons ([items]).
 */
sealed class Card {
    abstract val items: List<BaseModel>

    /** An account; [limit] streams its open orders count (no orders button without it). */
    class AccountCard(
        val account: AccountModel,
        override val items: List<BaseModel>,
        val limit: BehaviorSubject<Int>? = null
    ) : Card()

    /** The placeholder that offers to open a new account. */
    class NewAccountCard(override val items: List<BaseModel>) : Card()

    /** The crypto wallet before it is activated, with the state of the documents it needs. */
    class NonActiveCryptoWalletCard(
        val documentsStatus: VerificationStatus,
        override val items: List<BaseModel>
    ) : Card()
}
