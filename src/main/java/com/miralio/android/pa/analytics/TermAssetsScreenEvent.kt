/*
 * Singleton analytics event that passes only the name screen_term_assets to Event.
 */
package com.miralio.android.pa.analytics

object TermAssetsScreenEvent : Event("screen_term_assets")
