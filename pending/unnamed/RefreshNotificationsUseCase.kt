package unnamed

import io.reactivex.Observable
import javax.inject.Inject

internal class RefreshNotificationsUseCase @Inject constructor(
  private val notificationsRepository: NotificationsRepository,
  schedulerExecutor: SchedulerExecutor,
  postExecutionScheduler: PostExecutionScheduler
) : ObservableUseCase<Int, Unit>(schedulerExecutor, postExecutionScheduler) {

  /**
   * Params is Unit because refresh needs no input. The result is adapted to the Observable that
   * ObservableUseCase expects.
   */
  public override fun execute(params: Unit): Observable<Int> {
    return notificationsRepository.refresh().toObservable()
  }
}
