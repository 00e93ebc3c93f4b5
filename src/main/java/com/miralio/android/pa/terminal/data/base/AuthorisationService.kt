/*
 * Requests a token and connection URL for a trade platform account. getAuthorisationBundle builds
 * a TokenAccessRequest from the account, the injected profile's user uid and the device cid, posts
 * it as JSON to the injected URL and parses the reply. The work runs inside Single.fromCallable,
 * so nothing is sent until subscription and thrown exceptions reach subscribers as errors.
 */
package com.miralio.android.pa.terminal.data.base

import com.miralio.android.pa.domain.model.Profile
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import io.reactivex.Single

/**
 * Authorization service generates socked connection bundle for trade platform
 * using trade platform Authorization Service
 */
class AuthorisationService @Inject constructor(
    @Named("api") private val okHttpClient: OkHttpClient,
    @Named("wantToTradeUrl") private val url: String,
    private val gson: Gson,
    @Named("deviceCid") private val cid: String,
    private val profile: Profile
) {
    fun getAuthorisationBundle(account: Int): Single<TokenAccessResponse> {
        return Single.fromCallable {
            val body = gson.toJson(TokenAccessRequest(account, profile.userUid,cid))
            val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body))
                .build()

            okHttpClient.newCall(request).execute().use {
                // Statuses outside 200–299 fail with the response body text as the message.
                if (!it.isSuccessful)
                    throw IllegalStateException(it.body?.string())

                val json = it.body?.string()

                checkNotNull(json) { "Authorization response is null" }

                val result = gson.fromJson(json, TokenAccessResponse::class.java)

                // A parsed reply with a blank token or url is rejected.
                check(result.token.isNotBlank()) { "Got $json where token is not present" }

                check(result.url.isNotBlank()) { "Got $json where url is not present" }

                result
            }
        }
    }

}

private val JSON = "application/json; charset=utf-8".toMediaType()
