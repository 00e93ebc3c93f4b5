/*
 * Turns the repository's unread notification count into an Observable. It needs no input, so the
 * parameter is Unit, and the schedulers go to the base class.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

class RefreshNotificationsUseCase @Inject constructor(
  private val notificationsRepository: NotificationsRepository,
  schedulerExecutor: SchedulerExecutor,
  postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Int, Unit>(schedulerExecutor, postExecutionScheduler) {

  public override fun buildUseCaseObservable(params: Unit): Observable<Int> {
    return notificationsRepository.getUnreadCount().toObservable()
  }
}
