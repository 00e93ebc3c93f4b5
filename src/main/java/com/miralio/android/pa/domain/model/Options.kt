/*
 * Six nullable Int fields: an opinion and a delta for each of Intraday, ST and MT.
 */
package com.miralio.android.pa.domain.model

data class Options(
    val opinionIntraday: Int?,
    val opinionMT: Int?,
    val deltaST: Int?,
    val opinionST: Int?,
    val deltaMT: Int?,
    val deltaIntraday: Int?
)
