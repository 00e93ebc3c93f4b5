/*
 * Support-opened event whose origin parameter is fixed to profile.
 */
package com.miralio.android.pa.analytics

object ProfileSupportClickedEvent : SupportOpenedEvent("profile")
