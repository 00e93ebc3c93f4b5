/*
 * Downloads the file behind a payment link through the repository and converts the result to an
 * Observable so it fits the ObservableUseCase base.
 */
package unnamed

import java.io.File
import javax.inject.Inject

class DownloadPaymentFileUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<File, DownloadPaymentFileUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params) =
        paymentRepository.downloadFile(params.link)
            .toObservable()

    data class Params(val link: String)
}
