/*
 * Turns numeric trade result codes from the server into typed Throwable subclasses, and turns
 * those back into display strings. Mapping a code and rendering it are two separate steps, and
 * only the second needs a Context for resources.
 */
package com.miralio.android.pa.terminal.data.exception

import android.content.Context
import com.miralio.android.pa.terminal.data.DataConstants
import com.miralio.trader.watch.R

object MarketExceptionFabric {
    /**
     * Each known code yields a new exception, and any other code gives an IllegalStateException
     * with text such as "Code: 42", so the result is never null.
     */
    fun getMarketException(code: Int, message: String?): Throwable {
        return when {
            code == DataConstants.MT_RET_REQUEST_INVALID_PRICE -> InvalidPriceException()
            code == DataConstants.MT_RET_REQUEST_TRADE_DISABLED -> TradeDisabledException()
            code == DataConstants.MT_RET_REQUEST_INVALID_STOPS -> InvalidStopsException()
            code == DataConstants.MT_RET_REQUEST_OPEN_ORDER_ERROR -> OpenOrderException()
            code == DataConstants.MT_RET_REQUEST_REQUOTE -> RequoteException()
            code == DataConstants.MT_RET_REQUEST_REJECT -> RequestRejectedException()
            // The reject code and the generic error code both become RequestRejectedException, so
            // callers cannot tell them apart afterwards.
            code == DataConstants.MT_RET_REQUEST_ERROR -> RequestRejectedException()
            // This code is split by a case-insensitive search of the server message. A null
            // message fails both checks and ends as RequestRejectedException.
            code == DataConstants.MT_RET_REQUEST_INVALID -> {
                // The close-failure phrase is tested first, so a message containing both phrases
                // becomes OrderClosedException.
                if (message?.contains("failed to close order, doesn't exist", ignoreCase = true) == true) {
                    OrderClosedException()
                } else if (message?.contains("MT server disconnected", ignoreCase = true) == true) {
                    ConnectionLostException()
                } else {
                    RequestRejectedException()
                }
            }
            code == DataConstants.MT_RET_REQUEST_INVALID_VOLUME -> InvalidVolumeException()
            code == DataConstants.MT_RET_REQUEST_MARKET_CLOSED -> MarketClosedException()
            code == DataConstants.MT_RET_REQUEST_NO_MONEY -> NoMoneyException()
            code == DataConstants.MT_RET_REQUEST_PRICE_OFF -> NoPriceException()
            code == DataConstants.MT_RET_REQUEST_INVALID_ORDER -> InvalidOrderException()
            else -> IllegalStateException("Code: $code")
        }
    }
}

/**
 * Takes a Context, so it does not clash with the no-argument member getLocalizedMessage. Types
 * without a resource string here, such as InvalidVolume, NoMoney, NoPrice, InvalidOrder and
 * IllegalStateException, return their own English message, which can be null for other throwables.
 */
fun Throwable.getLocalizedMessage(context: Context): String? {
    return when (this) {
        is InvalidPriceException -> context.getString(R.string.terminal_error_invalid_price)
        is TradeDisabledException -> context.getString(R.string.terminal_error_trade_disabled)
        is InvalidStopsException -> context.getString(R.string.terminal_error_invalid_stops)
        is OpenOrderException -> context.getString(R.string.terminal_error_open_order)
        is RequoteException -> context.getString(R.string.terminal_error_requote)
        is RequestRejectedException -> context.getString(R.string.terminal_error_request_rejected)
        is MarketClosedException -> context.getString(R.string.terminal_error_request_market_closed)
        is OrderClosedException -> context.getString(R.string.terminal_error_order_already_closed)
        is ConnectionLostException -> context.getString(R.string.terminal_error_connection_lost)
        else -> localizedMessage
    }
}
