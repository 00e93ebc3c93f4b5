/*
 * Ties an email and password to a token; passcode defaults to null, and fingerprint is nullable
 * but defaults to false.
 */
package com.miralio.android.pa.domain.model

data class OAuthUser(val email: String, val token: OAuthToken, val password: String, val passcode: String? = null, val fingerprint: Boolean? = false)
