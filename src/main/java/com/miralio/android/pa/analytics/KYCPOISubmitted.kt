/*
 * Defines one shared, parameterless event named "kyc_poi_submitted".
 */
package com.miralio.android.pa.analytics

object KYCPOISubmitted : Event("kyc_poi_submitted")
