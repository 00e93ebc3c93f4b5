/*
 * Defines one shared, parameterless event named "login_failure".
 */
package com.miralio.android.pa.analytics

object LoginFailureEvent : Event("login_failure")
