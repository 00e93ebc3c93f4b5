package unnamed

import com.miralio.android.pa.domain.model.Notification
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The notifications kept for the user.
 */
interface NotificationsRepository {

    /**
     * The notifications of one account, or of the whole profile when [accountKey] is null. Emits
     * again whenever they change.
     */
    fun getNotifications(accountKey: String?): Flowable<List<Notification>>

    fun getUnreadCount(): Single<Int>
}
