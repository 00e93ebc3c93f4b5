/*
 * Serves notification lists from the DAO, queried by account key when one is given and by the
 * injected profile's id otherwise, converting each entity with EntityMapper. The unread count is a
 * constant zero.
 */
package unnamed

import com.miralio.android.pa.domain.model.Notification
import com.miralio.android.pa.domain.model.Profile
import com.miralio.storage.entity.NotificationEntity
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import javax.inject.Inject

class NotificationListRepository @Inject constructor(
    private val profile: Profile,
    private val notificationDao: SecondDao
) : NotificationsRepository {

    /**
     * A null accountKey selects the profile query; both branches convert the entities one by one
     * and keep their order.
     */
    override fun getNotifications(accountKey: String?): Flowable<List<Notification>> {
        return if (accountKey != null) {
            notificationDao.getByAccount(accountKey)
                .map(AccountNotificationsMapper)
        } else {
            notificationDao.getByProfile(profile.id)
                .map(ProfileNotificationsMapper)
        }
    }

    override fun getUnreadCount(): Single<Int> {
        return Single.just(0)
    }

    /**
     * The two mapper objects have identical bodies, so both branches yield the same conversion.
     */
    private object AccountNotificationsMapper :
        Function<List<NotificationEntity>, List<Notification>> {
        override fun apply(t: List<NotificationEntity>): List<Notification> {
            return t.map { EntityMapper.toNotification(it) }
        }
    }

    private object ProfileNotificationsMapper :
        Function<List<NotificationEntity>, List<Notification>> {
        override fun apply(t: List<NotificationEntity>): List<Notification> {
            return t.map { EntityMapper.toNotification(it) }
        }
    }

}
