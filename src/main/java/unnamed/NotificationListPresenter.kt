/*
 * Presenter for the notification list. On attach it shows a skeleton, subscribes to notifications
 * for the current account, and starts a silent refresh. Two flags tie the account stream to the
 * refresh. refreshAllowed holds back empty lists until the first refresh succeeds. pendingReset
 * hides the skeleton only once per attach, on the first items or the first error.
 */
package unnamed

import java.util.Optional
import javax.inject.Inject
import io.reactivex.Observable

class NotificationListPresenter @Inject constructor(
    private val refreshNotificationList: RefreshNotificationsUseCase,
    private val getNotifications: NotificationsUseCase,
    private val getAccount: GetAccountUseCase,
    private val accountContext: AccountContext
) : BaseDisposableViewModel<NotificationListView>() {

    private var pendingReset = true
    private var refreshAllowed = true

    override fun attachView(view: NotificationListView) {
        super.attachView(view)
        resetLoadingState()
        subscribeToAccount()

        // Silent, so the first load shows only the skeleton and not the refresh indicator.
        refreshWithLoading(true)
    }

    private fun subscribeToAccount() {
        // switchMap drops the previous account's streams on each account change. skipWhile stops
        // skipping for good at the first list that is non-empty or that arrives after a refresh
        // has succeeded.
        accountContext.listener()
            .switchMap { loadAccount(it.map { account -> account.number }) }
            .switchMap { getNotifications.execute(NotificationsUseCase.Filter(it.orNull()?.number)) }
            // Empty lists are skipped until the first refresh has completed
            .skipWhile { it.isEmpty() && refreshAllowed }
            .doOnError { hideLoadingOnce() }
            .subscribe(::showItems, ::onOuterError)
            .attachToLifecycle(this)
    }

    /**
     * An absent account number maps to an empty Optional, so notifications are then requested with
     * a null number.
     */
    private fun loadAccount(accountNumber: Optional<String>): Observable<Optional<AccountModel>> {
        return if (accountNumber.isPresent) {
            getAccount.execute(GetAccountUseCase.Params(accountNumber.get()))
                .map { Optional.of(it) }
        } else {
            Observable.just(Optional.empty<AccountModel>())
        }
    }

    private fun hideLoadingOnce() {
        if (pendingReset) {
            view.hideSkeleton()
            pendingReset = false
        }
    }

    fun onNotificationSelected(notificationModel: NotificationModel) {

    }

    fun refresh() {
        refreshWithLoading(false)
    }

    private fun refreshWithLoading(silent: Boolean) {
        refreshNotificationList.execute(Unit)
            .doOnSubscribe {
                if (!silent) {
                    view.showRefreshing()
                }
            }
            .doOnTerminate {
                if (!silent) {
                    view.hideRefreshing()
                }
            }
            .doOnError { hideLoadingOnce() }
            .subscribe({
                // Only the first successful refresh clears the flag. A zero result then shows an
                // empty list directly, since the stream's empty lists may have been skipped.
                if (refreshAllowed) {
                    refreshAllowed = false

                    if (it == 0) {
                        showItems(listOf())
                    }
                }
            }, { onOuterError(it, ErrorShowType.BOTTOM) { refresh() } })
            .attachToLifecycle(this, TAG_REFRESH_NOTIFICATIONS)
    }

    private fun resetLoadingState() {
        pendingReset = true
        view.showSkeleton()
    }

    private fun showItems(items: List<NotificationModel>) {
        hideLoadingOnce()
        view.showNotifications(items)
    }

    companion object {
        private const val TAG_REFRESH_NOTIFICATIONS = "REFRESH_NOTIFICATION_LIST"
    }
}
