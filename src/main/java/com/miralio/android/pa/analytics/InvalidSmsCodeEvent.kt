/*
 * Defines one shared, parameterless event named "invalid_sms_code".
 */
package com.miralio.android.pa.analytics

object InvalidSmsCodeEvent : Event("invalid_sms_code")
