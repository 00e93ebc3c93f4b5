/*
 * Singleton event named "screen_account_details", built from a name alone.
 */
package com.miralio.android.pa.analytics

object AccountDetailsScreenEvent : Event("screen_account_details")
