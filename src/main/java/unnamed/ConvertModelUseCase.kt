/*
 * Converts an amount by multiplying it with a factor fetched from the repository for the from and
 * to pair. The result is emitted as an Observable.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class ConvertModelUseCase @Inject constructor(
        private val paymentRepository: ConversationRepository,
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder
) : ObservableUseCase<ConvertResult, ConvertModelUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    data class Params(
            val from: String,
            val to: String,
            val amount: Double
    )

    override fun buildUseCaseObservable(params: Params): Observable<ConvertResult> {
        return paymentRepository.convert(params.from, params.to)
                .map {
                    // With amount 10 and a fetched factor of 1.5, this yields ConvertResult(15.0,
                    // to).
                    ConvertResult(params.amount * it, params.to)
                }.toObservable()
    }
}
