/*
 * Singleton event built from the name alone, with no parameters passed.
 */
package com.miralio.android.pa.analytics

object TermInstrumentSpecsScreenEvent : Event("screen_term_instrument_specs")
