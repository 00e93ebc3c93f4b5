/*
 * Reply holding the token and url that AuthorisationService requires non-blank.
 */
package com.miralio.android.pa.terminal.data.base

import com.google.gson.annotations.SerializedName

data class TokenAccessResponse(
    @SerializedName("token") var token: String,
    @SerializedName("url") var url: String
)
