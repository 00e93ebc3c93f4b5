package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One field error of a validation failure: the field's name and the server's message for it.
 */
data class ValidationErrorDetail(
    @SerializedName("field") var field: String = "",
    @SerializedName("message") var message: String = ""
)
