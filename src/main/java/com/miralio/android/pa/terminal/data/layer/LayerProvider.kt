package com.miralio.android.pa.terminal.data.layer

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Each symbol's layers are created when first read, so ids for getIndicator and saveIndicator come
 * from those results.
 */
interface LayerProvider {

    /** Returns all layers. It will create them automatically in the datasource. */
    fun getIndicators(symbol: String) : Single<List<Indicator>>

    /** Returns given layer. */
    fun getIndicator(id: String) : Single<Indicator>

    /** Return layer updates. It will create them automatically in the datasource. */
    fun listener(symbol: String) : Flowable<List<Indicator>>

    /** Saves given layer to datasource. */
    fun saveIndicator(indicator: Indicator) : Completable
}
