package com.miralio.android.pa.terminal.data

/**
 * Result codes of the MetaTrader 5 trade server, as the terminal's WebSocket returns them for
 * order requests.
 */
object DataConstants {
    const val MT_RET_OK = 0
    const val MT_RET_REQUEST_REQUOTE = 10004
    const val MT_RET_REQUEST_REJECT = 10006
    const val MT_RET_REQUEST_DONE = 10009
    const val MT_RET_REQUEST_ERROR = 10011
    const val MT_RET_REQUEST_INVALID = 10013
    const val MT_RET_REQUEST_INVALID_VOLUME = 10014
    const val MT_RET_REQUEST_INVALID_PRICE = 10015
    const val MT_RET_REQUEST_INVALID_STOPS = 10016
    const val MT_RET_REQUEST_TRADE_DISABLED = 10017
    const val MT_RET_REQUEST_MARKET_CLOSED = 10018
    const val MT_RET_REQUEST_NO_MONEY = 10019
    const val MT_RET_REQUEST_PRICE_OFF = 10021
    const val MT_RET_REQUEST_INVALID_ORDER = 10035

    /**
     * Only closing positions is allowed: no order can be opened now.
     */
    const val MT_RET_REQUEST_OPEN_ORDER_ERROR = 10044
}
