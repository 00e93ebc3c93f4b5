/*
 * Parameterless singleton event named support_language_clicked, shared by every caller.
 */
package com.miralio.android.pa.analytics

object SupportLanguageClickedEvent : Event("support_language_clicked")
