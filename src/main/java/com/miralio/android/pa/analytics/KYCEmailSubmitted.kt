/*
 * Defines one shared, parameterless event named "kyc_email_submitted".
 */
package com.miralio.android.pa.analytics

object KYCEmailSubmitted : Event("kyc_email_submitted")
