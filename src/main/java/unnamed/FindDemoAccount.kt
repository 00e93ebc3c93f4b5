/*
 * Picks the first account that is not real and uses MT5; when none matches it throws
 * NullPointerException, which fails any stream that maps with it.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.Platform
import io.reactivex.functions.Function

object FindDemoAccount : Function<List<Account>, Account> {
    override fun apply(accounts: List<Account>): Account =
        accounts.find { !it.isReal && (it.platform == Platform.MT5) }
            ?: throw NullPointerException("Has no demo accounts")
}
