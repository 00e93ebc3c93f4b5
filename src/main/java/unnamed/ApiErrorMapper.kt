/*
 * Converts error payloads from two API models into domain errors or a ValidationException, and
 * swaps certain known server messages for localized resource strings. Field errors pass through
 * localizeMessage, while trading errors get their type from toErrorType.
 */
package unnamed

import com.miralio.trader.watch.R
import android.content.Context
import com.miralio.android.pa.domain.model.ApiError
import com.miralio.android.pa.domain.model.ErrorType
import java.util.Locale

object ApiErrorMapper {

    fun localizeFieldErrors(
        context: Context,
        from: PaymentApi.ApiError
    ): ValidationException {
        // A null message map gives a ValidationException with no entries. A field whose list is
        // empty gets "unspecified", which matches no case below and so comes back unchanged.
        val messages = from.message.orEmpty().mapValues {
            val code = it.value.firstOrNull() ?: "unspecified"
            localizeMessage(context, code)
        }
        return ValidationException(messages)
    }

    fun toApiError(from: TradingApi.ApiError): ApiError {
        return ApiError(
            errorType = toErrorType(from.errorMessageId),
            message = from.errorText.orEmpty(),
            variables = from.variables.orEmpty()
        )
    }

    fun toApiErrors(from: Map<String, TradingApi.ApiError>): Map<String, ApiError> {
        return from.mapValues { toApiError(it.value) }
    }

    fun localizeMessage(context: Context, message: String): String {
        // Matching runs on the lowercased text, so the exact cases ignore letter case. The
        // fallback returns the original message, not the lowered copy.
        return when (val lowered = message.lowercase(Locale.getDefault())) {
            "insufficient funds for the withdrawal" -> context.getString(R.string.error_validation_invoice_id_insufficient_funds)
            "insufficient funds for the transfer" -> context.getString(R.string.transfer_view_input_error_insufficient)
            "internal transfers to bitcoin" -> message.replace("\\n", "").replace("\n", "")
            else -> {
                when {
                    // For example, "Login already exists" lowers to a string that contains both
                    // parts, so it maps to the email-already-exists string.
                    lowered.contains("login") && lowered.contains("already exist") -> {
                        context.getString(R.string.error_validation_email_already_exist)
                    }
                    else -> message
                }
            }
        }
    }


    /**
     * Any other id, including null, becomes Undefined.
     */
    fun toErrorType(errorMessageId: String?) = when (errorMessageId) {
        "AUTHENTICATION_ERROR" -> ErrorType.Authentication
        "VALIDATION_ERROR" -> ErrorType.Validation
        else -> ErrorType.Undefined
    }
}
