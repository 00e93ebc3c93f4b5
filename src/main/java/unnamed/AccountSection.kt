/*
 * Models the sections of an account screen, and each section builds the rows it shows through
 * getItems(). The base class returns an empty list, so LoadingSection adds no rows. The other
 * sections build their rows from an account or from a document verification status.
 */
package unnamed

import io.reactivex.subjects.BehaviorSubject

import com.miralio.android.pa.domain.model.AccountType

sealed class AccountSection {
    open fun getItems(): List<BaseModel> = emptyList()

    object LoadingSection : AccountSection()
    object PlaceholderSection : AccountSection() {
        override fun getItems(): List<EmptyStatus> = listOf(EmptyStatus.instance)
    }

    class ActionsSection constructor(
        val account: AccountModel,
        val limit: BehaviorSubject<Int>? = null,
    ) : AccountSection() {
        /**
         * Partner accounts get an invite item, AccountHolder4 and AccountHolder3. Every other type
         * gets AccountScope, AccountEvent and AccountHolder4, plus AccountHolder3 only for real
         * accounts.
         */
        override fun getItems(): ArrayList<BaseModel> = arrayListOf<BaseModel>().apply {
            when (account.accountType) {
                AccountType.Partner -> {
                    add(InviteFriendsOperation)
                    add(AccountHolder4(account))
                    add(AccountHolder3(account))
                }
                else -> {
                    add(AccountScope(account))
                    add(AccountEvent(account))
                    add(AccountHolder4(account))
                    if (account.isRealAccount) {
                        add(AccountHolder3(account))
                    }
                }
            }
        }
    }

    class DocumentsSection(
        val documentsStatus: VerificationStatus,
        var inProgress: Boolean,
    ) : AccountSection() {
        /**
         * Always yields exactly one row. inProgress is a var, so changing it alters the next
         * call's result.
         */
        override fun getItems(): List<BaseModel> = listOf<BaseModel>(
            when (documentsStatus) {
                // With APPROVED and inProgress true the row gets PROGRESS; with inProgress false
                // it gets NORMAL.
                VerificationStatus.APPROVED -> ActivateCryptoOperation(OperationState.PROGRESS.takeIf { inProgress } ?: OperationState.NORMAL)
                VerificationStatus.PROCESSING -> PendingOperation
                VerificationStatus.NOT_VERIFIED -> BitcoinVerifyOperation
            }
        )
    }

    /**
     * Yields the same four rows whatever the account type.
     */
    class TradingSection(val account: AccountModel) : AccountSection() {
        override fun getItems(): List<BaseModel> {
            return listOf(
                AccountHolder2(account),
                AccountEvent(account),
                AccountHolder4(account),
                AccountHolder3(account),
            )
        }
    }
}
