package com.miralio.android.pa.terminal.data.indicator

import unnamed.m03

interface IndicatorProvider {
    /**
     * Null until a state has been computed for the symbol.
     */
    fun getCachedState(symbol: String): State?
    fun getState(symbol: String): m03<State>
}
