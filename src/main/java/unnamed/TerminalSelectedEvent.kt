package unnamed

import com.miralio.android.pa.analytics.Event

/**
 * The user chose which terminal opens the accounts ([terminal]: an AppSettings2.Terminal id).
 */
class TerminalSelectedEvent(terminal: String) : Event("terminal_selected", mapOf("terminal" to terminal))
