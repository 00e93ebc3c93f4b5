package unnamed

import io.reactivex.Single
import javax.inject.Inject

/**
 * Currency conversion through the payment API's exchange endpoint: the rate is what one unit of
 * [from] is worth in [to].
 */
class SymbolRepository @Inject constructor(
    private val paymentApi: PaymentApi
) : ConversationRepository {

    override fun convert(from: String, to: String): Single<Double> {
        return paymentApi
            .convertCurrency(PaymentApi.ConvertRequest(PaymentApi.ConvertRequest.Source(1.0, from), to))
            .map { it.amount }
    }
}
