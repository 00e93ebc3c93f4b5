package unnamed

import javax.inject.Inject

class RefreshAccountsUseCase @Inject constructor(
        private val accountRepository: AccountApi,
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder) :
        ObservableUseCase<Int, Unit>(schedulerExecutor, postExecutionScheduler) {

    /**
     * Refreshing takes no input, hence Unit params; the base class gets both executors, and this
     * override only supplies the stream.
     */
    override fun buildObservable(params: Unit): m03<Int> =
            accountRepository.refresh().L()
}
