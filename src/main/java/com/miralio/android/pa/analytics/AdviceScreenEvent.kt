package com.miralio.android.pa.analytics

/**
 * The expert advice details screen was shown for [symbol] (sent lowercased).
 */
class AdviceScreenEvent(symbol: String) : Event("screen_expert_advice", mapOf("symbol" to symbol.lowercase()))
