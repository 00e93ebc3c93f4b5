package com.miralio.android.pa.domain.model

/**
 * The opinion of the analytics' current time frame (the `opinion` property in function form).
 */
fun TradingAnalytics.getOpinion(): Int? = opinion

/**
 * This opinion as arrows (getDirection(opinion) in extension form).
 */
fun Int.getDirection(): String = getDirection(this)
