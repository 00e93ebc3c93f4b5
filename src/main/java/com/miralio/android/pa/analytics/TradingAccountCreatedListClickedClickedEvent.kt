/*
 * Name-only singleton event for the account-created list click.
 */
package com.miralio.android.pa.analytics

object TradingAccountCreatedListClickedClickedEvent : Event(name = "tr_account_created_list_clicked")
