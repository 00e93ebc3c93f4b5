/*
 * A singleton event named screen_deposit that carries no parameters.
 */
package com.miralio.android.pa.analytics

object DepositScreenEvent : Event("screen_deposit")
