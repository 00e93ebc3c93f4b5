package com.miralio.android.pa.analytics

/**
 * The user answered "yes" to "Do you enjoy the app?".
 */
object EnjoyAnswerYesEvent : Event("enjoy_answer_yes")
