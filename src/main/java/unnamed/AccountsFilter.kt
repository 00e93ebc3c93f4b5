/*
 * Holds optional account criteria (server type, platform, a set of account types and an
 * active-only flag) as a serializable value.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.ServerType
import java.io.Serializable

data class AccountsFilter(
    val serverType: ServerType? = null,
    val platform: Platform? = null,
    val accountTypes: Set<AccountType>? = null,
    val onlyActive: Boolean = false
) : Serializable
