package unnamed

import io.reactivex.Observable

/**
 * Base use case that builds an [Observable] and runs it on the given schedulers.
 */
abstract class ObservableUseCase<T : Any?, in Params> constructor(
        private val schedulerScheduler: SchedulerExecutor,
        private val postExecutionScheduler: ComponentHolder
) {

    /**
     * Builds an [Observable] which will be used when executing the current [ObservableUseCase].
     */
    abstract fun buildUseCaseObservable(params: Params): Observable<T>

    /**
     * Executes the current use case.
     */
    fun execute(params: Params): Observable<T> {
        // Building happens right away on the calling thread; the upstream work runs on
        // schedulerScheduler and results arrive on postExecutionScheduler only once subscribed.
        return this.buildUseCaseObservable(params)
                .subscribeOn(schedulerScheduler.scheduler)
                .observeOn(postExecutionScheduler.scheduler)
    }

}
