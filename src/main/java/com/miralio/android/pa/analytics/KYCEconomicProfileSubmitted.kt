/*
 * Defines one shared, parameterless event named "kyc_ep_submitted".
 */
package com.miralio.android.pa.analytics

object KYCEconomicProfileSubmitted : Event("kyc_ep_submitted")
