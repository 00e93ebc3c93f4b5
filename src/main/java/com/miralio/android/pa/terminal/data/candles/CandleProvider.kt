/*
 * Declares candle sources: one-shot candles queries that return a list bounded either by a count
 * or by an end time, and createFlow, which returns a Flow for one symbol and timeframe.
 */
package com.miralio.android.pa.terminal.data.candles

import io.reactivex.Observable
import io.reactivex.Single

interface CandleProvider {

    fun createFlow(
            symbol: String,
            timeframe: Int
    ): Flow

    fun candles(
            symbol: String,
            timeFrame: Int,
            begin: Long,
            count: Int
    ): Single<List<Candle>>

    fun candles(
            symbol: String,
            timeFrame: Int,
            begin: Long,
            end: Long
    ): Single<List<Candle>>

    interface Flow {
        val symbol: String

        fun candles(begin: Long)

        fun online()

        fun listen(): Observable<List<Candle>>

        fun destroy()
    }

}
