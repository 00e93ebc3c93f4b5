/*
 * A singleton event named came_from_mt5 that carries no parameters.
 */
package com.miralio.android.pa.analytics

object CameFromMT5Event : Event("came_from_mt5")
