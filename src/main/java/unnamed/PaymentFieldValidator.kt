/*
 * Checks a single card form field and returns a Status. Card number, CVV and holder name go to
 * their own injected validators. A currency field must match one of its allowed values. Any other
 * field is only checked for presence when required. Both local checks fail with the same fixed
 * message plus a localized text.
 */
package unnamed

import android.content.Context
import com.miralio.trader.watch.R
import javax.inject.Inject

class PaymentFieldValidator @Inject constructor(
  private val context: Context,
  private val cardNumberValidator: CardNumberValidator2,
  private val cardCvvValidator: CardCvvValidator,
  private val cardHolderNameValidator: CardHolderValidator
) {

  fun validate(field: CardField): Status {
    return when (field) {
      is CardNumberField -> cardNumberValidator.validate(field.value)
      is CurrencyField -> validateWithOptions(field)
      is CardCvvField -> cardCvvValidator.validateCvv(field.value)
      is CardHolderField -> cardHolderNameValidator.validateCardHolder(field.value)
      else -> validateRequired(field)
    }
  }

  private fun validateRequired(field: CardField): Status {
    // Optional fields always pass; required ones pass only when the value is non-null and
    // non-empty.
    val isValid = !field.isRequired || !field.value.isNullOrEmpty()
    return if (isValid) {
      Status(valid = true)
    } else {
      Status(
        errorMessage = "Incorrect value",
        localizedErrorMessage = context.getString(R.string.payment_view_extra_fields_empty)
      )
    }
  }

  private fun validateWithOptions(field: CurrencyField): Status {
    // For example, an optional field with null passes, a required "EUR" passes only if values
    // contains "EUR", and an optional "XYZ" missing from values fails.
    val isValid = (!field.isRequired && field.value.isNullOrEmpty()) || field.values.contains(field.value)
    return if (isValid) {
      Status(valid = true)
    } else {
      Status(
        errorMessage = "Incorrect value",
        localizedErrorMessage = context.getString(R.string.payment_view_extra_fields_empty)
      )
    }
  }

}
