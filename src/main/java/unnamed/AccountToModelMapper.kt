package unnamed

import com.miralio.android.pa.domain.model.Account
import io.reactivex.functions.Function

/**
 * Wraps ModelMapper.mapAccount so it can be passed straight to a stream's map.
 */
object AccountToModelMapper : Function<Account, AccountModel> {
    override fun apply(it: Account): AccountModel = ModelMapper.mapAccount(it)
}
