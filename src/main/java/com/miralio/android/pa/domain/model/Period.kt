package com.miralio.android.pa.domain.model

import java.util.concurrent.TimeUnit
import unnamed.PriceDateUtils

/**
 * The span an instrument's chart or the movers list covers (passed between screens as the
 * "period" extra). [code] is the period's name on the wire (the winners/losers requests send it);
 * [timeFrame] is the candle timeframe in minutes used to draw the span, and [durationFrom] the
 * start of the span, counted back from today's 00:00 UTC.
 */
enum class Period(val code: String, val timeFrame: Int, private val spanMillis: Long) {
    HOUR("hour", 1, TimeUnit.HOURS.toMillis(1)),
    DAY("day", 15, TimeUnit.DAYS.toMillis(1)),
    WEEK("week", 60, TimeUnit.DAYS.toMillis(7)),
    MONTH("month", 240, TimeUnit.DAYS.toMillis(30));

    val durationFrom: Long
        get() = PriceDateUtils.startOfDayMillis() - spanMillis
}
