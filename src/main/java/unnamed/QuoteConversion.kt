/*
 * Scales a min and max limit by a conversion value fetched for a from/to pair and returns both as
 * a LimitModel tagged with the target; it runs as a scheduled observable use case.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class QuoteConversion @Inject constructor(private val conversationRepository: ConversationRepository,
                                          schedulerExecutor: SchedulerExecutor,
                                          postExecutionScheduler: ComponentHolder
) : ObservableUseCase<LimitModel, QuoteConversion.Params>(schedulerExecutor, postExecutionScheduler) {

    /**
     * Example: a conversion value of 2 turns min 10 and max 50 into LimitModel(20.0, 100.0, to).
     */
    override fun buildUseCaseObservable(params: Params): Observable<LimitModel> {
        // Scales the min and max limits by the conversion rate
        return conversationRepository.convert(params.from, params.to)
                .map { LimitModel(params.min * it, params.max * it, params.to) }
                .toObservable()
    }

    data class Params(val from: String, val to: String, val min: Double, val max: Double)
}
