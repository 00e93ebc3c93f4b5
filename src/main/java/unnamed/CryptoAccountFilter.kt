/*
 * Filter passed in the load params that keeps only accounts whose type is Crypto.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountType

internal object CryptoAccountFilter : Function1<AccountModel, Boolean> {

    override fun invoke(account: AccountModel): Boolean {
        return account.accountType == AccountType.Crypto
    }
}
