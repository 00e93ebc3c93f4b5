/*
 * Defines one shared, parameterless event named "kyc_phone_submitted".
 */
package com.miralio.android.pa.analytics

object KYCPhoneSubmitted : Event("kyc_phone_submitted")
