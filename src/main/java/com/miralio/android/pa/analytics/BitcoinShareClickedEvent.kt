/*
 * A singleton event named bitcoin_share_clicked that carries no parameters.
 */
package com.miralio.android.pa.analytics

object BitcoinShareClickedEvent : Event("bitcoin_share_clicked")
