/*
 * Groups tradable accounts by platform and type, numbers each group platform first, and builds an
 * upper-case display name.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform

val platforms = listOf(Platform.MT5, Platform.MT4)

val accountTypes = AccountType.values().filter { it.isTradable }

fun fromAccount(account: AccountModel): AccountGroupType2? = if (account.accountType in accountTypes)
    AccountGroupType2(platform = account.platform, accountType = account.accountType)
else null

fun AccountGroupType2.getIndex(): Int {
    // With three tradable types, MT4 and the second type give 1*3+1 = 4.
    return platforms.indexOf(platform) * accountTypes.size + accountTypes.indexOf(accountType)
}

fun AccountGroupType2.getName(context: Context) =
        "${platform.id.toUpperCase()} ${accountType.getAccountTypeName(context).toUpperCase()}"
