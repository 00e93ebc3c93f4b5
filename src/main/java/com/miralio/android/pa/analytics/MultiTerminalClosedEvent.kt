/*
 * Defines one shared, parameterless event named "multiterminal_closed".
 */
package com.miralio.android.pa.analytics

object MultiTerminalClosedEvent : Event("multiterminal_closed")
