/*
 * Takes the repository's instruments, sorts them in natural string order and exposes them as an
 * Observable; the Unit params carry nothing.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

class GetSortedInstrumentsUseCase @Inject constructor(
    private val repository: TradingAnalyticsRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<String>, Unit>(
    schedulerExecutor,
    postExecutionScheduler
) {
    override fun buildUseCaseObservable(params: Unit): Observable<List<String>> =
        repository.instruments()
            .map { it.sorted() }
            .toObservable()
}
