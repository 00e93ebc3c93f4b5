/*
 * Sends "hint_shown" with type and value as a string, so 2.0 becomes "2.0".
 */
package com.miralio.android.pa.analytics

class HintShown(type: String, value: Double) : Event("hint_shown", mapOf(Pair("type", type), Pair("value", "$value")))
