/*
 * Parameterless singleton event named screen_reg_country, shared by every caller.
 */
package com.miralio.android.pa.analytics

object RegCountryScreenEvent : Event("screen_reg_country")
