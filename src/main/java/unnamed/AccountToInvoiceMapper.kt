/*
 * Adapts account-to-model conversion to an RxJava Function so it can be passed straight to map.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import io.reactivex.functions.Function

object AccountToInvoiceMapper : Function<Account, AccountModel> {
    override fun apply(account: Account) = ModelMapper.mapAccount(account)
}
