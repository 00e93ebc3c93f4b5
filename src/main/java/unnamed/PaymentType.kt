package unnamed

import java.util.Locale

/**
 * The direction of a payment: money into the trading account or out of it. Passed between
 * screens as a Serializable extra ("type", "payment_type").
 */
enum class PaymentType {
    DEPOSIT,
    WITHDRAWAL;

    /**
     * The operation as the analytics events name it: "deposit" / "withdrawal".
     */
    fun toAnalyticsName(): String = name.lowercase(Locale.ROOT)
}
