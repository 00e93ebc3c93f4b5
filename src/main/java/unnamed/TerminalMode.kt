package unnamed

/**
 * How a trading terminal was opened, as the terminal_start / terminal_closed analytics report it
 * ("mode"): the app's own terminal, the MetaTrader app, or the web terminal.
 */
enum class TerminalMode(val value: String) {
    NATIVE("native"),
    MT_APP("mt_app"),
    WEBVIEW("webview")
}
