/*
 * Converts between price moves, money and margin, using the instrument's contract size, point
 * value and margin settings. calcProfit turns a price difference into money, calculateClosePrice
 * reverses that to find the price that yields a given profit, and calculateMargin chooses its
 * formula by calcMode.
 */
package com.miralio.android.pa.terminal.data.market

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote

object Calculator {

    fun calculateClosePrice(
        openPrice: Double,
        type: Order.Type,
        profit: Double,
        volumeLots: Double,
        instrument: Instrument,
        usdPointValue: Double
    ): Double {
        // For example, 1 lot with contract size 100000 and pointValue 0.00001 gives pointProfit 1.
        // With usdPointValue 1, a profit of 10 becomes 0.0001, so a buy opened at 1.1000 closes at
        // 1.1001.
        val pointProfit = pointProfit(volumeLots, instrument)
        val profitInPoints = profit / (pointProfit * usdPointValue) * instrument.pointValue
        return if (type.isBuyType) {
            openPrice + profitInPoints
        } else {
            openPrice - profitInPoints
        }
    }

    fun calcProfit(
        order: Order,
        instrument: Instrument,
        quote: Quote
    ): Double {
        // The order is priced at the quote's closing side: bid for buys and ask for sells.
        return calcProfit(order.resolveType(), order.price, quote.getClosePrice(order.resolveType()), order.volume, instrument)
    }

    fun calcProfit(
        type: Order.Type,
        openPrice: Double,
        closePrice: Double,
        volumeLots: Double,
        instrument: Instrument
    ): Double {
        // Buys gain when the close is above the open, and sells gain when it is below.
        return if (type.isBuyType) {
            closePrice * instrument.contractSize * volumeLots - openPrice * instrument.contractSize * volumeLots
        } else {
            openPrice * instrument.contractSize * volumeLots - closePrice * instrument.contractSize * volumeLots
        }
    }

    fun calculateMargin(
        instrument: Instrument,
        volumeLots: Double,
        leverage: Long,
        quote: Quote
    ): Double {
        // The buy-side rate scales the result in every mode, whatever the order direction.
        val marginRate = instrument.initialMarginRateBuy
        return when (instrument.calcMode) {
            // For example, 0.5 lots with size 100000 and leverage 100 gives 500 before the rate is
            // applied. A leverage of 0 gives Infinity rather than an exception, because the
            // division is done in Double.
            0 -> volumeLots * instrument.contractSize.toDouble() / leverage
            5 -> volumeLots * instrument.contractSize
            2 -> volumeLots * instrument.contractSize.toDouble() * quote.bid
            else -> throw IllegalStateException("Calc mode ${instrument.calcMode} does not supported yet")
        } * marginRate
    }

    fun pointProfit(dealVolume: Double, symbolInfo: Instrument) =
        dealVolume * symbolInfo.contractSize * symbolInfo.pointValue

}
