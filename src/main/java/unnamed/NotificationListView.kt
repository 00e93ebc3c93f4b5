package unnamed

/**
 * The notification list screen (NotificationListFragment): the list, the swipe-refresh indicator
 * and the loading skeleton.
 */
interface NotificationListView : ErrorView {
    fun showNotifications(list: List<Any>)

    fun showRefreshing()

    fun hideRefreshing()

    fun showSkeleton()

    fun hideSkeleton()
}
