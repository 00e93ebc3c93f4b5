/*
 * Carries a push payload reporting an account's new balance, kept as a string; Gson fills each
 * field from its snake_case key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataBalanceChangeTradingEvent(

    @SerializedName("account")
    val account: Long,

    @SerializedName("currency")
    val currency: String,

    @SerializedName("new_balance")
    val newBalance: String,

    @SerializedName("project")
    val project: String,

    @SerializedName("push_id")
    val pushId: String
)
