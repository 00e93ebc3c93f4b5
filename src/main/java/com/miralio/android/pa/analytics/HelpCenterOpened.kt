/*
 * Sends "help_center_opened" with the given origin; it is open, so subclasses can fix the origin.
 */
package com.miralio.android.pa.analytics

open class HelpCenterOpened(origin: String) : Event("help_center_opened", mapOf(Pair("origin", origin)))
