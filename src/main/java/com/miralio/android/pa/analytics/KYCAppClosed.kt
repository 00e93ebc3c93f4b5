/*
 * A parameterless "kyc_app_closed" event; as a class, each use constructs a new instance.
 */
package com.miralio.android.pa.analytics

class KYCAppClosed : Event("kyc_app_closed")
