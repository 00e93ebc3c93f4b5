/*
 * Holds two sets of movement figures, each in whole pips, percent and absolute terms.
 */
package com.miralio.android.pa.domain.model

data class Movements(
    val pips2: Long,
    val pips1: Long,
    val percent1: Double,
    val percent2: Double,
    val absolute2: Double,
    val absolute1: Double
)
