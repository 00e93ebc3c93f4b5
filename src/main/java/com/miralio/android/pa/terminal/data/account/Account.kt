/*
 * Immutable account snapshot whose fields map through Gson to snake_case JSON keys such as is_demo
 * and margin_call_level.
 */
package com.miralio.android.pa.terminal.data.account

import com.google.gson.annotations.SerializedName

data class Account(
    @SerializedName("id")
    val id: String,
    @SerializedName("number")
    val number: String,
    @SerializedName("is_demo")
    val isDemo: Boolean,
    @SerializedName("balance")
    val balance: Double,
    @SerializedName("margin_call_level")
    val marginCallLevel: Double,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("leverage")
    val leverage: Int
)
