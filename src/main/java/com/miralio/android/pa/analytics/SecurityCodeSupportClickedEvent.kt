/*
 * Support-opened event whose origin parameter is fixed to security_code.
 */
package com.miralio.android.pa.analytics

object SecurityCodeSupportClickedEvent : SupportOpenedEvent("security_code")
