/*
 * Use case that lists trading analytics from the repository, optionally limited to given
 * instruments and paged by limit and offset.
 */
package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import javax.inject.Inject
import io.reactivex.Observable

class TradingAnalyticsUseCase @Inject constructor(schedulerExecutor: SchedulerExecutor,
                                                  postExecutionScheduler: ComponentHolder,
                                                  private val repository: TradingAnalyticsRepository): ObservableUseCase<List<TradingAnalytics>, TradingAnalyticsUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<List<TradingAnalytics>> {
        // A non-null empty instrument list returns an empty list at once without a query. Null
        // means no instrument restriction.
        if (params.instruments != null && params.instruments.isEmpty()) {
            return Observable.just(emptyList())
        }

        return repository
                .list(params.instruments, null, onlyLast = params.onlyLast, limit = params.limit, offset = params.offset)
                .toObservable()
                .map {
                    // Without paging, results are filtered to the requested instruments and put in
                    // request order, e.g. request [B, A] with results [A, C, B] gives [B, A]. With
                    // limit or offset set, results pass through unchanged.
                    if (params.instruments != null && params.limit == null && params.offset == null) {
                        it.filter { params.instruments.contains(it.instrument) }
                                .sortedBy { params.instruments.indexOf(it.instrument) }
                    } else {
                        it
                    }
                }
    }

    data class Params(val instruments: List<String>?, val onlyLast: Boolean, val limit: Int?, val offset: Int?)
}
