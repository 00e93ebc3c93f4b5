/*
 * Analytics property that sends a terminal mode value under the key terminal.
 */
package unnamed

internal class TerminalModeParam(mode: String) : AnalyticsProperty("terminal", mode)
