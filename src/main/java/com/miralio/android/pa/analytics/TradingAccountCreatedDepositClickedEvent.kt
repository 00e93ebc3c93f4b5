/*
 * Name-only singleton event; it passes no parameters to Event.
 */
package com.miralio.android.pa.analytics

object TradingAccountCreatedDepositClickedEvent : Event(name = "tr_account_created_deposit_clicked")
