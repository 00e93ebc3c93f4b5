/*
 * Defines one shared, parameterless event named "login_success".
 */
package com.miralio.android.pa.analytics

object LoginSuccessEvent : Event("login_success")
