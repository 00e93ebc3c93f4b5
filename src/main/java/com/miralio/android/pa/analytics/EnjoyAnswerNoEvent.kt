package com.miralio.android.pa.analytics

/**
 * The user answered "no" to "Do you enjoy the app?".
 */
object EnjoyAnswerNoEvent : Event("enjoy_answer_no")
