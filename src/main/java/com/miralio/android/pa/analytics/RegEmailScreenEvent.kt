/*
 * Parameterless singleton event named screen_reg_email, shared by every caller.
 */
package com.miralio.android.pa.analytics

object RegEmailScreenEvent : Event("screen_reg_email")
