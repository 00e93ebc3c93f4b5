/*
 * Fetches one account by its number from AccountApi and turns each emitted Account into an
 * AccountModel with ModelMapper. The two scheduler arguments are passed straight to the
 * ObservableUseCase base class.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class GetAccountUseCase @Inject constructor(
  private val accountRepository: AccountApi,
  schedulerExecutor: SchedulerExecutor,
  postExecutionScheduler: ComponentHolder
) : ObservableUseCase<AccountModel, GetAccountUseCase.Params>(
  schedulerExecutor, postExecutionScheduler
) {

  public override fun buildUseCaseObservable(params: Params): Observable<AccountModel> {
    return accountRepository.fetchAccount(params.accountNumber)
      .map(AccountMapper)
  }

  data class Params(
    val accountNumber: String
  )

  /**
   * A stateless singleton, so every buildUseCaseObservable call shares one mapper.
   */
  private object AccountMapper : Function<Account, AccountModel> {
    override fun apply(account: Account): AccountModel {
      return ModelMapper.mapAccount(account)
    }
  }
}
