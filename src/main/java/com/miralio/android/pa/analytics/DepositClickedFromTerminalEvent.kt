/*
 * A deposit_clicked event with its origin fixed to ScreenName.TERMINAL and the server type given
 * by the caller.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.ServerType
import unnamed.ScreenName

class DepositClickedFromTerminalEvent(server: ServerType) : DepositClickedEvent(ScreenName.TERMINAL, server)
