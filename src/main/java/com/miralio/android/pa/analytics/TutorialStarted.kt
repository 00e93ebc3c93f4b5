/*
 * Singleton event built from the name tutorial_started, with no parameters.
 */
package com.miralio.android.pa.analytics

object TutorialStarted : Event("tutorial_started")
