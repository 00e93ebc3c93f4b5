/*
 * Open base for banner_clicked events with one type parameter, which each subclass supplies.
 */
package com.miralio.android.pa.analytics

open class BannerClicked(type :String): Event(
    EVENT_NAME, mapOf(
        "type" to type
    )
) {

    companion object {

        private const val EVENT_NAME = "banner_clicked"

    }

}
