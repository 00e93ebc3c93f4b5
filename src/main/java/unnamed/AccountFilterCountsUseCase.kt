/*
 * Emits a list of account filters with counts for the current profile. combineLatest rebuilds the
 * list whenever the account list or the profile stream emits, once both have emitted. When a
 * profile is present, REAL comes first, followed by optional TRIAL, PARTNER and CRYPTO entries.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Profile
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class AccountFilterCountsUseCase @Inject constructor(
        private val profileManager: ProfileManager,
        private val accountRepository: AccountApi,
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<Pair<AccountFilter, Int>>, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<List<Pair<AccountFilter, Int>>> {
        return Observable.combineLatest(
                accountRepository.fetchAccounts(),
                profileManager.observeProfile(),
                BiFunction { list: List<Account>, profile: Optional<Profile> ->
                    buildFilterCounts(list, profile)
                }
        )
    }

    private fun buildFilterCounts(
            list: List<Account>,
            optionalProfile: Optional<Profile>
    ): List<Pair<AccountFilter, Int>> {
        // With no profile the result is an empty list, without even the REAL entry.
        val profile = optionalProfile.orNull() ?: return listOf()
        val result = mutableListOf<Pair<AccountFilter, Int>>()
        result.add(AccountFilter.REAL to list.count { AccountFilter.REAL.filter.invoke(ModelMapper.mapAccount(it)) })

        // TRIAL appears only if some non-real account is not a Partner; a non-real Partner account
        // on its own adds no TRIAL entry.
        val isAccountFilterNeeded = list
                .filter { !it.isReal }
                .any { it.type != AccountType.Partner }
        if (isAccountFilterNeeded) {
            result.add(AccountFilter.TRIAL to list.count { AccountFilter.TRIAL.filter.invoke(ModelMapper.mapAccount(it)) })
        }

        val isPartnerFilterNeeded = list.any { it.type == AccountType.Partner }
        if (isPartnerFilterNeeded) {
            // PARTNER and CRYPTO carry a fixed count of 1 rather than a number of accounts.
            result.add(AccountFilter.PARTNER to 1)
        }

        if (profile.btcAvailable) {
            result.add(AccountFilter.CRYPTO to 1)
        }

        return result
    }
}
