/*
 * Parameterless singleton event named screen_reg_password, shared by every caller.
 */
package com.miralio.android.pa.analytics

object RegPasswordScreenEvent : Event("screen_reg_password")
