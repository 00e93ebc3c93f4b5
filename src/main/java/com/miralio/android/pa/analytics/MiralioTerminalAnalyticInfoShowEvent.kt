package com.miralio.android.pa.analytics

/**
 * The terminal's analytics info was shown.
 */
class MiralioTerminalAnalyticInfoShowEvent : Event("terminal_analytic_info_show")
