/*
 * Singleton event carrying only the name tutorial_finished.
 */
package com.miralio.android.pa.analytics

object TutorialFinished : Event("tutorial_finished")
