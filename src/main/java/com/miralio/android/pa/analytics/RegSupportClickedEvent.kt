package com.miralio.android.pa.analytics

/**
 * Support opened from one of the sign-up steps (country, email, password).
 */
object RegSupportClickedEvent : SupportOpenedEvent("registration")
