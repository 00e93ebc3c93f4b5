/*
 * Defines one shared, parameterless event named "get_token_error".
 */
package com.miralio.android.pa.analytics

object GetTokenError : Event("get_token_error")
