/*
 * Defines one shared, parameterless event named "email_to_support_click".
 */
package com.miralio.android.pa.analytics

object EmailToSupportEvent : Event("email_to_support_click")
