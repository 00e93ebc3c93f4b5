/*
 * Singleton screen event built from the name screen_transfer alone.
 */
package com.miralio.android.pa.analytics

object TransferScreenEvent : Event("screen_transfer")
