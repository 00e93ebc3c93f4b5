/*
 * Name-only singleton event for the uptrend tutorial scenario.
 */
package com.miralio.android.pa.analytics

object TutorialUptrend : Event("tutorial_scenario_uptrend")
