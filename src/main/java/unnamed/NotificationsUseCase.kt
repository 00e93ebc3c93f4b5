/*
 * Loads notifications for an optional account number from the repository and converts each domain
 * Notification into a NotificationModel, emitting the list as an Observable. The two executors are
 * only handed to the ObservableUseCase base class.
 */
package unnamed

import com.miralio.android.pa.domain.model.Notification
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class NotificationsUseCase @Inject constructor(
    private val notificationsRepository: NotificationsRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<NotificationModel>, NotificationsUseCase.Filter>(
    schedulerExecutor,
    postExecutionScheduler
) {

    override fun buildUseCaseObservable(params: Filter): Observable<List<NotificationModel>> {
        return notificationsRepository.getNotifications(params.accountNumber)
            .map(NotificationMapper)
            .toObservable()
    }

    /**
     * A null accountNumber, the default, is passed to the repository as is.
     */
    data class Filter(val accountNumber: String? = null)

    private object NotificationMapper : Function<List<Notification>, List<NotificationModel>> {
        /**
         * The output list is presized to the input size, so an empty input gives an empty list.
         */
        override fun apply(t: List<Notification>): List<NotificationModel> =
            t.mapTo(ArrayList(t.size), ModelMapper::mapNotification)
    }
}
