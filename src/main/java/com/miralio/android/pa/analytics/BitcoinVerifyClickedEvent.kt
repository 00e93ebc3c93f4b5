/*
 * A singleton event named bitcoin_verify_clicked that carries no parameters.
 */
package com.miralio.android.pa.analytics

object BitcoinVerifyClickedEvent : Event("bitcoin_verify_clicked")
