/*
 * Sends "mfd_activated" with the Int value as a decimal string.
 */
package com.miralio.android.pa.analytics

class MFDActivated(value: Int) : Event("mfd_activated", mapOf(Pair("value", "$value")))
