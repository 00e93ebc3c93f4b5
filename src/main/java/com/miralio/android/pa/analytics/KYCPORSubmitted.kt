/*
 * Defines one shared, parameterless event named "kyc_por_submitted".
 */
package com.miralio.android.pa.analytics

object KYCPORSubmitted : Event("kyc_por_submitted")
