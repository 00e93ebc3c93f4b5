/*
 * Provides the NotificationCountContext view model owned by the given NotificationListActivity, so
 * repeated lookups on that activity return the same instance.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import com.miralio.android.pa.presentation.notification.list.NotificationListActivity
import dagger.Module
import dagger.Provides

@Module
class NotificationModule {
    @Provides
    fun provideNotificationContext(activity: NotificationListActivity) =
            ViewModelProvider(activity).get(NotificationCountContext::class.java)
}
