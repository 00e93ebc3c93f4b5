/*
 * Gson model mapping the "errors" JSON object to string keys with message lists.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ValidationExceptionData(
    @SerializedName(value = "errors")
    var errors: MutableMap<String, MutableList<String>>? = null
)
