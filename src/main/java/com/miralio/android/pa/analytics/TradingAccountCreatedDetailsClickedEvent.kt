/*
 * Singleton event carrying just its name, with no parameters.
 */
package com.miralio.android.pa.analytics

object TradingAccountCreatedDetailsClickedEvent : Event(name = "tr_account_created_details_clicked")
