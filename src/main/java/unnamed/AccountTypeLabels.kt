/*
 * Maps each AccountFilter value to the string resource of its account-type label; the when has no
 * else branch, so a new value won't compile until it is mapped here.
 */
package unnamed

import com.miralio.trader.watch.R

fun AccountFilter.toLocalizedStringRes(): Int = when (this) {
    AccountFilter.REAL -> R.string.account_type_spinner_view_type_real
    AccountFilter.TRIAL -> R.string.account_type_spinner_view_type_trial
    AccountFilter.PARTNER -> R.string.account_type_spinner_view_type_partner
    AccountFilter.CRYPTO -> R.string.account_type_spinner_view_type_crypto
}
