/*
 * Gson model for a validation error body with a code, a message and a list of details, all
 * nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ValidationExceptionDataV2(
    @SerializedName("code") var code: String? = null,
    @SerializedName("details") var details: List<ValidationErrorDetail>? = null,
    @SerializedName("message") var message: String? = null
)
