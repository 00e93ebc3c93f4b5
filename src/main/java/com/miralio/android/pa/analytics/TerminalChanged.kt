/*
 * Records a terminal switch, with both from and to names lowercased.
 */
package com.miralio.android.pa.analytics

class TerminalChanged(from: String, to: String) : Event(
    name = "profile_terminal_changed",
    params = mapOf("from" to from.toLowerCase(), "to" to to.toLowerCase())
)
