package unnamed

import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform

/**
 * A group of the expandable account list: one platform and one tradable account type (see
 * fromAccount, getIndex and getName in AccountTypeIndex.kt).
 */
data class AccountGroupType2(val platform: Platform, val accountType: AccountType)
