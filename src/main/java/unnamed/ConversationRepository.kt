package unnamed

import io.reactivex.Single

/**
 * Currency conversion rates. Bound to SymbolRepository in NetworkModule.
 */
interface ConversationRepository {
    /** What one unit of [from] is worth in [to]. */
    fun convert(from: String, to: String): Single<Double>
}
