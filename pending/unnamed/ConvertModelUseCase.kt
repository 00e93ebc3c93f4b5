package unnamed

import javax.inject.Inject

class ConvertModelUseCase @Inject constructor(
        private val paymentRepository: ConversionRepository,
        schedulerExecutor: SchedulersExecutor,
        postExecutionScheduler: PostExecutionScheduler
) : ObservableUseCase<ConvertResult, ConvertModelUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    data class Params(
            val from: String,
            val to: String,
            val amount: Double
    )

    override fun buildObservable(params: Params): m03<ConvertResult> {
        return paymentRepository.convert(params.from, params.to)
                .y {
                    ConvertResult(params.amount * it, params.to)
                }.L()
    }
}
