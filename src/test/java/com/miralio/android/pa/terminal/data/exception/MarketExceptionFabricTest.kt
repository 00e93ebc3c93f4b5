/*
 * Checks how MarketExceptionFabric turns a trade-server return code and optional server text into
 * a typed exception. Known codes get their own class, and an unlisted code such as 1 falls back to
 * an exception whose message reads "Code: 1". The invalid-request code is told apart by its text,
 * and null text gives RequestRejectedException.
 */
package com.miralio.android.pa.terminal.data.exception

import com.miralio.android.pa.terminal.data.DataConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MarketExceptionFabricTest {

    @Test
    fun tradeServerCodesBecomeTypedErrors() {
        assertTrue(MarketExceptionFabric.getMarketException(DataConstants.MT_RET_REQUEST_NO_MONEY, null) is NoMoneyException)
        assertTrue(MarketExceptionFabric.getMarketException(DataConstants.MT_RET_REQUEST_MARKET_CLOSED, null) is MarketClosedException)
        assertEquals("Code: 1", MarketExceptionFabric.getMarketException(1, null).message)
    }

    @Test
    fun anInvalidRequestIsTypedByTheServersText() {
        val invalid = DataConstants.MT_RET_REQUEST_INVALID
        assertTrue(MarketExceptionFabric.getMarketException(invalid, "Failed to close order, doesn't exist") is OrderClosedException)
        assertTrue(MarketExceptionFabric.getMarketException(invalid, "mt server disconnected") is ConnectionLostException)
        assertTrue(MarketExceptionFabric.getMarketException(invalid, null) is RequestRejectedException)
    }
}
