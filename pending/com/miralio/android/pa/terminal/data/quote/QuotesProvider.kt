package com.miralio.android.pa.terminal.data.quote

import unnamed.EventStream

interface QuotesProvider {
    /**
     * Unlike online, cross needs two more symbols besides the quoted one.
     */
    fun cross(roSymbol: String, rootSymbol: String, symbol: String): EventStream<Quote>
    fun online(symbol: String): EventStream<Quote>
}
