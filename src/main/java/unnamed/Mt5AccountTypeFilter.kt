/*
 * Keeps only the account types whose server platform is MT5, in their original order, and returns
 * a new list; an empty input or no match gives an empty list.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Platform
import io.reactivex.functions.Function

object Mt5AccountTypeFilter : Function<List<AccountTypeDetails>, List<AccountTypeDetails>> {
    override fun apply(accountTypes: List<AccountTypeDetails>): List<AccountTypeDetails> {
        val result = arrayListOf<AccountTypeDetails>()
        for (accountType in accountTypes) {
            if (accountType.serverPlatform == Platform.MT5) {
               result.add(accountType)
            }
        }
        return result
    }
}
