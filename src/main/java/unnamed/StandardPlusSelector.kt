/*
 * Picks the first StandardPlus account type and falls back to the first Standard one; if neither
 * exists, error throws IllegalStateException, which becomes the stream's error when used inside
 * map.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.AccountTypeDetails
import io.reactivex.functions.Function

object StandardPlusSelector : Function<List<AccountTypeDetails>, AccountTypeDetails> {
    override fun apply(accountTypes: List<AccountTypeDetails>): AccountTypeDetails {
         return accountTypes.firstOrNull { it.accountType == AccountType.StandardPlus }
                    ?: accountTypes.firstOrNull { it.accountType == AccountType.Standard }
                    ?: error("account type not found")
    }
}
