/*
 * Each constant holds a predicate over AccountModel: partner and crypto accounts pass only their
 * own filter, and all other accounts split between REAL and TRIAL by isRealAccount.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountType

enum class AccountFilter(
  val filter: (AccountModel) -> Boolean
) {
  REAL({
    it.isRealAccount && it.accountType != AccountType.Partner && it.accountType != AccountType.Crypto
  }),
  TRIAL({
    !it.isRealAccount && it.accountType != AccountType.Partner && it.accountType != AccountType.Crypto
  }),
  PARTNER({
    it.accountType == AccountType.Partner
  }),
  CRYPTO({
    it.accountType == AccountType.Crypto
  })
}
