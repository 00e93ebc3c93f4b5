/*
 * Pairs an OAuth access token with its refresh token.
 */
package com.miralio.android.pa.domain.model

data class OAuthToken(val accessToken: String, val refreshToken: String)
