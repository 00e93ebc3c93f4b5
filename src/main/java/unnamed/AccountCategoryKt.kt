/*
 * Sorts an account into a display group by real or demo status, crypto type and platform, and maps
 * each group to a label.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform

fun AccountModel.accountCategory() = when {
    // Crypto is checked only for real accounts, so a demo crypto account falls to MT5_TRIAL or
    // MT4_TRIAL by platform.
    isRealAccount -> when {
        accountType == AccountType.Crypto -> AccountGroupType.CRYPTO
        platform == Platform.MT5 -> AccountGroupType.MT5_REAL
        else -> AccountGroupType.MT4_REAL
    }

    else -> when {
        platform == Platform.MT5 -> AccountGroupType.MT5_TRIAL
        else -> AccountGroupType.MT4_TRIAL
    }
}

/**
 * Any group not listed, if the enum has one, is labelled OTHERS.
 */
fun AccountGroupType.getName(): String {
    return when (this) {
        AccountGroupType.CRYPTO -> "CRYPTO"
        AccountGroupType.MT4_REAL -> "REAL MT4"
        AccountGroupType.MT5_REAL -> "REAL MT5"
        AccountGroupType.MT4_TRIAL -> "DEMO MT4"
        AccountGroupType.MT5_TRIAL -> "DEMO MT5"
        else -> "OTHERS"
    }
}
