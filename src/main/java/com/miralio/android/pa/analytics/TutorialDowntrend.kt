/*
 * Singleton event built from the name tutorial_scenario_downtrend alone.
 */
package com.miralio.android.pa.analytics

object TutorialDowntrend : Event("tutorial_scenario_downtrend")
