/*
 * Defines one shared, parameterless event named "kyc_info_submitted".
 */
package com.miralio.android.pa.analytics

object KYCInfoSubmitted : Event("kyc_info_submitted")
