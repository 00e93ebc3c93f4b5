/*
 * A singleton event named came_from_mt4 that carries no parameters.
 */
package com.miralio.android.pa.analytics

object CameFromMT4Event : Event("came_from_mt4")
