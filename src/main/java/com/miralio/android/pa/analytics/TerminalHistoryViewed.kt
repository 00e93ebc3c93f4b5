/*
 * Reports a history view, storing the period as the text returned by getName.
 */
package com.miralio.android.pa.analytics

import unnamed.HistoryPeriod
import unnamed.getName

open class TerminalHistoryViewed(period: HistoryPeriod) : Event(
    name = "terminal_history_viewed",
    params = mapOf("period" to period.getName())
)
