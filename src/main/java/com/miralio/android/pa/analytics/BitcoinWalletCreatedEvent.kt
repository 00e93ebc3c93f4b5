/*
 * A singleton event named bitcoin_wallet_created that carries no parameters.
 */
package com.miralio.android.pa.analytics

object BitcoinWalletCreatedEvent : Event("bitcoin_wallet_created")
