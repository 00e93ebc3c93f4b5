/*
 * Parameterless singleton event named screen_reg_deposit, shared by every caller.
 */
package com.miralio.android.pa.analytics

object RegDepositScreenEvent : Event("screen_reg_deposit")
