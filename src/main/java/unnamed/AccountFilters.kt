/*
 * Decides whether an account passes a filter: every criterion that is set must match, while a null
 * criterion or a false onlyActive flag places no limit.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountStatus

fun AccountsFilter.filter(account: AccountModel): Boolean {
    if (onlyActive && account.accountStatus != AccountStatus.Active) {
        return false
    }
    if (platform != null && platform != account.platform) {
        return false
    }
    if (serverType != null && serverType != account.serverType) {
        return false
    }
    if (accountTypes != null && !accountTypes.contains(account.accountType)) {
        return false
    }
    return true
}
