/*
 * Registers at construction for profile events and, when the profile is cleared, empties the
 * notification, account and invoice tables on the io scheduler; failures go to the error reporter
 * instead of being thrown, and a loaded profile triggers nothing.
 */
package unnamed

import com.miralio.android.pa.domain.model.Profile

import javax.inject.Inject
import javax.inject.Singleton
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

@Singleton
class ProfileSessionObserver @Inject constructor(
    profileManager: ProfileManager,
    private val notificationDao: SecondDao,
    private val accountDao: FourthDao,
    private val invoiceDao: InvoiceDao
) {

    private val errorReporter = Logger2.create(this)

    private val profileListener = object : ProfileManager.ProfileListener {
        override fun onProfileLoaded(profile: Profile) {
        }

        // Drops the locally cached data once the profile is gone
        override fun onProfileCleared() {
            Completable.fromAction {
                notificationDao.clear()
                accountDao.clear()
                invoiceDao.clear()
            }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { e -> errorReporter.error(e) })
        }
    }

    init {
        // The listener is added here once and is never removed.
        profileManager.addListener(profileListener)
    }

}
