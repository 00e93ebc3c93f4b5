/*
 * Singleton support-opened event that passes reg_welcome to SupportOpenedEvent.
 */
package com.miralio.android.pa.analytics

object WelcomeSupportClickedEvent : SupportOpenedEvent("reg_welcome")
