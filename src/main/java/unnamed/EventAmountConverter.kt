/*
 * Rewrites an analytics event so that its amount, accepted_amount and value attributes are given
 * in USD with two decimals. Each rate lookup goes through ConvertModelUseCase and blocks the
 * calling thread until the first result arrives. Events without a currency or a parseable amount
 * pass through unchanged.
 */
package unnamed

import com.miralio.android.pa.analytics.Event
import java.util.Locale
import javax.inject.Inject

class EventAmountConverter @Inject
constructor(
    private val getConvertModel: ConvertModelUseCase
) : EventConverter {

    override fun convert(event: Event): Event {
        val currency = (event.attrs["currency"] as String?) ?: return event
        val amount = (event.attrs["amount"] as String?)?.toDoubleOrNull() ?: return event
        // These two are optional; if missing or unparseable, they keep their original string.
        val value = (event.attrs["value"] as String?)?.toDoubleOrNull()
        val acceptedAmount = (event.attrs["accepted_amount"] as String?)?.toDoubleOrNull()

        val name = event.name
        // Edits a copy, so the incoming event's attributes are left as they were.
        val params = event.attrs.toMutableMap()
        // Locale.ROOT keeps '.' as the decimal mark, so 10.8 becomes "10.80" on any device.
        params += "amount" to String.format(Locale.ROOT, "%.2f", toUsd(currency, amount))
        acceptedAmount?.let {
            params += "accepted_amount" to String.format(Locale.ROOT, "%.2f", toUsd(currency, it))
        }

        value?.let {
            params += "value" to String.format(Locale.ROOT,"%.2f", toUsd(currency,it))
        }
        return Event(name, params)
    }

    private fun toUsd(currency: String, amount: Double): Double {
        return getConvertModel.execute(ConvertModelUseCase.Params(
                from =  currency,
                to =  "USD",
                amount =  amount
            ))
            .blockingFirst().amount
    }
}
