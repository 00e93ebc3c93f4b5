package unnamed

import com.miralio.storage.entity.NotificationEntity
import io.reactivex.Flowable

/**
 * The notifications kept for a profile and its accounts (table `notifications`, NotificationDaoImpl).
 */
interface SecondDao {
    fun clear()

    fun getByAccount(account: String): Flowable<List<NotificationEntity>>

    fun getByProfile(profile: String): Flowable<List<NotificationEntity>>
}
