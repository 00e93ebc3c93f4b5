/*
 * A singleton event named screen_bitcoin_deposit that carries no parameters.
 */
package com.miralio.android.pa.analytics

object BitcoinDepositScreenEvent : Event("screen_bitcoin_deposit")
