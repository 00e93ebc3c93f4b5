/*
 * Builds terminal_start with the same real, type, mode and demo_mode parameters as
 * terminal_closed. It adds the origin screen's id and has no duration. The account type id is
 * lowercased.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.AccountType
import unnamed.ScreenName
import unnamed.TerminalMode

class TerminalStart(
    origin: ScreenName,
    real: Boolean,
    accountType: AccountType,
    mode: TerminalMode,
    demoMode: Boolean
) : Event(
    name = "terminal_start",
    params = mapOf(
        "origin" to origin.id,
        "real" to real.toString(),
        "type" to accountType.id.toLowerCase(),
        "mode" to mode.value,
        "demo_mode" to demoMode.toString()
    )
)
