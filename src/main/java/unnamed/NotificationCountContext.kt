package unnamed

import androidx.lifecycle.ViewModel

/**
 * State that the parts of the notification list screen share for the life of its activity:
 * NotificationModule takes it from the activity's ViewModelProvider, so every injection of one
 * NotificationListActivity gets the same instance, and it survives configuration changes.
 */
class NotificationCountContext : ViewModel()
