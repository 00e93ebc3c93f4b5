package com.miralio.android.pa.analytics

/**
 * The user's first trade was placed.
 */
object FirstTradePlaced : Event("first_trade_placed")
