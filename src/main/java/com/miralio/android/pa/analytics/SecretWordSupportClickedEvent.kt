/*
 * Support-opened event whose origin parameter is fixed to secret_word.
 */
package com.miralio.android.pa.analytics

object SecretWordSupportClickedEvent : SupportOpenedEvent("secret_word")
