/*
 * Immutable value for one trading order: its ticket, Int type and state codes, symbol, price,
 * volume, sl and tp, costs and profit, open and close prices and times.
 */
package com.miralio.android.pa.domain.model

data class Order(
        val ticket: Long,
        val type: Int,
        val price: Double,
        val volume: Double,
        val symbol: String,
        val sl: Double,
        val tp: Double,
        val comment: String,
        val commission: Double,
        val swap: Double,
        val profit: Double,
        val state: Int,
        val marginRate: Double,
        val openPrice: Double,
        val closePrice: Double,
        val openTime: Long,
        val closeTime: Long
)
