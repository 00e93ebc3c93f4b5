/*
 * Fetches accounts from the repository, converts each to an AccountModel, keeps the ones the
 * caller's predicate accepts and sorts them, all in one observable chain. Params carries the
 * predicate, and the base class receives both scheduler components; buildUseCaseObservable only
 * assembles the chain.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class LoadAccountsUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<AccountModel>, LoadAccountsUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    /**
     * The predicate runs on each model after mapping, so a predicate that rejects every model
     * yields an empty list rather than an error.
     */
    data class Params(val filter: (AccountModel) -> Boolean)

    override fun buildUseCaseObservable(params: Params): Observable<List<AccountModel>> {
        return accountRepository.fetchAccounts()
            .map(AccountModelMapper)
            .map(AccountFilter(params))
            .map(SortTransform)
    }

    private class AccountFilter(private val params: Params) : Function<List<AccountModel>, List<AccountModel>> {
        override fun apply(value: List<AccountModel>): List<AccountModel> {
            return value.filter(params.filter)
        }
    }

    private object AccountModelMapper : Function<List<Account>, List<AccountModel>> {
        override fun apply(value: List<Account>): List<AccountModel> {
            return value.map(ModelMapper::mapAccount)
        }
    }

    private object SortTransform : Function<List<AccountModel>, List<AccountModel>> {

        override fun apply(value: List<AccountModel>): List<AccountModel> {
            // Orders by account number length, shorter first, and breaks ties by comparing the
            // numbers as strings: "99", then "100", then "123".
            return value.sortedWith(FallbackComparator(LengthComparator))
        }

        private class FallbackComparator(private val comparator: Comparator<AccountModel>) : Comparator<AccountModel> {
            override fun compare(o1: AccountModel, o2: AccountModel): Int {
                val result = comparator.compare(o1, o2)
                // A zero from the wrapped comparator means a tie, so the number comparison
                // decides; equal numbers keep their fetched order because sortedWith is stable.
                return result.takeIf { it != 0 } ?: compareValues(o1.number, o2.number)
            }
        }

        private object LengthComparator : Comparator<AccountModel> {
            override fun compare(o1: AccountModel, o2: AccountModel): Int = compareValues(o1.number.length, o2.number.length)
        }
    }
}
