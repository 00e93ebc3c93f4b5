/*
 * Builds the terminal_closed event from session facts. The duration and both flags become decimal
 * or true/false text, and the mode is stored as its value. The account type id is lowercased, so
 * its case never varies between reports.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.AccountType
import unnamed.TerminalMode

class TerminalClosed(
    real: Boolean,
    accountType: AccountType,
    mode: TerminalMode,
    demoMode: Boolean,
    duration: Long
) : Event(
    name = "terminal_closed",
    params = mapOf(
        "duration" to duration.toString(),
        "real" to real.toString(),
        "type" to accountType.id.toLowerCase(),
        "mode" to mode.value,
        "demo_mode" to demoMode.toString()
    )
)
