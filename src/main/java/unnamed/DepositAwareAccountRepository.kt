/*
 * Wraps an AccountApi and delegates every call to it except the two account type lookups. Their
 * results pass through withMinDeposit, so minDeposit never falls below the welcome minimum for a
 * profile without a deposit.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountTypeDetails

import kotlin.math.max
import io.reactivex.Single

class DepositAwareAccountRepository(private val repository: AccountApi,
                                     private val appConfig: AppSettings,
                                     private val profileManager: ProfileManager): AccountApi by repository {

    /**
     * Both extensions take a Single receiver and erase to the same JVM signature, so this one
     * needs its own JVM name.
     */
    @JvmName("applyMinDepositToList")
    private fun Single<List<AccountTypeDetails>>.applyMinDeposit() = map { it.map { it.withMinDeposit() } }
    private fun Single<AccountTypeDetails>.applyMinDeposit() = map { it.withMinDeposit() }

    override fun listAccountTypeDetails(accountType: String?,
                                        includeHidden: Boolean): Single<List<AccountTypeDetails>> =
            repository.listAccountTypeDetails(accountType, includeHidden)
                    .applyMinDeposit()

    override fun getAccountTypeDetails(slug: String): Single<AccountTypeDetails> =
            repository.getAccountTypeDetails(slug)
                    .applyMinDeposit()

    // Raises the minimum deposit to the welcome minimum while the profile has no deposit yet
    private fun AccountTypeDetails.withMinDeposit(): AccountTypeDetails {
        val welcomeMinDeposit = appConfig.getWelcomeMinDeposit()
        return if (welcomeMinDeposit != null && !profileManager.profile.hasDeposit) {
            // With a minDeposit of 50 and a welcome minimum of 100 the copy holds 100; with a
            // minDeposit of 200 it keeps 200.
            this.copy(minDeposit = max(minDeposit, welcomeMinDeposit.toDouble()))
        } else {
            this
        }
    }
}
