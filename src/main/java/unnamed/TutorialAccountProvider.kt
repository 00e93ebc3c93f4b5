package unnamed

import com.miralio.android.pa.terminal.data.account.Account
import com.miralio.android.pa.terminal.data.account.AccountProvider
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The account of the terminal tutorial: the one the tutorial session keeps in the
 * [AccountContext] (its balance follows the tutorial's trades).
 */
class TutorialAccountProvider @Inject constructor(
    private val accountContext: AccountContext
) : AccountProvider {

    override fun listen(): Observable<Account> = accountContext.listener()
        .filter { it.isPresent }
        .map { it.get() }
}
