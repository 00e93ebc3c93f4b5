/*
 * JSON body posted to obtain an authorisation token; Gson writes each field under its annotated
 * name, with platform defaulting to Android.
 */
package com.miralio.android.pa.terminal.data.base

import com.google.gson.annotations.SerializedName

data class TokenAccessRequest(
        @SerializedName("account_login")
        val account: Int,
        @SerializedName("user_uid")
        val uid: String,
        @SerializedName("cid")
        val cid: String,
        @SerializedName("platform")
        val platform: String = "Android"
)
