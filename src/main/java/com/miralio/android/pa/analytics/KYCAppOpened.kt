/*
 * Sends "kyc_app_opened" with the origin's id, the url and a possibly null response.
 */
package com.miralio.android.pa.analytics

import unnamed.ScreenName

class KYCAppOpened(origin: ScreenName, url: String, response: String?) : Event("kyc_app_opened", mapOf(
        Pair("origin", origin.id),
        Pair("url", url),
        Pair("response", response)))
