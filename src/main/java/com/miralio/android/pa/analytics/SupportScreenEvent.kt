/*
 * Parameterless singleton event named screen_chat_support, shared by every caller.
 */
package com.miralio.android.pa.analytics

object SupportScreenEvent : Event("screen_chat_support")
