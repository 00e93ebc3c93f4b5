/*
 * Turns a list of accounts into the account sections for the chosen filter. The CRYPTO filter
 * gives one section chosen from the profile's verification state and the first account. Other
 * filters give one actions section per account, each with its own subject. REAL with no accounts
 * gives a placeholder instead.
 */
package unnamed

import com.miralio.android.pa.domain.model.Profile
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class OperationItemFactory @Inject constructor(private val profileManager: ProfileManager) {

    fun buildItems(items: List<AccountModel>, filter: AccountFilter,
                   disposable: CompositeDisposable): List<AccountSection> {
        return when (filter) {
            // Only the first account is used, and an empty list passes null, which always leads to
            // a documents section.
            AccountFilter.CRYPTO -> listOf(createVerificationItem(items.firstOrNull()))
            else -> {
                val loadingItems = items.map { createLoadingItem(it, disposable) }
                // Only REAL gets the placeholder, so other non-crypto filters with no accounts
                // return an empty list.
                if (filter == AccountFilter.REAL && loadingItems.isEmpty()) {
                    listOf(AccountSection.PlaceholderSection)
                } else {
                    loadingItems
                }
            }
        }
    }

    fun createLoadingItem(account: AccountModel, disposable: CompositeDisposable): AccountSection {
        // A BehaviorSubject replays its latest value to new subscribers, and one is created for
        // each section.
        val operationSubject = BehaviorSubject.create<Int>()
        operationSubject.doOnSubscribe { disposable.add(it) }
        return AccountSection.ActionsSection(account, operationSubject)
    }

    fun createVerificationItem(account: AccountModel?): AccountSection {
        val profile = profileManager.profile
        val addressStatus = profile.addressStatus
        val identityStatus = profile.identityStatus
        val approved = addressStatus == Profile.Status.APPROVED && identityStatus == Profile.Status.APPROVED
        // Example: address APPROVED and identity PROCESSING gives PROCESSING, while any status
        // outside those two gives NOT_VERIFIED.
        val processing = !approved
                && listOf(Profile.Status.APPROVED, Profile.Status.PROCESSING).contains(addressStatus)
                && listOf(Profile.Status.APPROVED, Profile.Status.PROCESSING).contains(identityStatus)

        val verificationStatus = when {
            approved -> VerificationStatus.APPROVED
            processing -> VerificationStatus.PROCESSING
            else -> VerificationStatus.NOT_VERIFIED
        }
        // A trading section needs both an account and full approval, otherwise a documents section
        // carries the status with inProgress false.
        return if (account != null && verificationStatus == VerificationStatus.APPROVED) {
            AccountSection.TradingSection(account)
        } else AccountSection.DocumentsSection(verificationStatus, inProgress = false)
    }
}
