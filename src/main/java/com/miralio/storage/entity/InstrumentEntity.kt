/*
 * Pairs a symbol with a numeric id that defaults to zero.
 */
package com.miralio.storage.entity

data class InstrumentEntity(
    val id: Long = 0,
    val symbol: String,
)
