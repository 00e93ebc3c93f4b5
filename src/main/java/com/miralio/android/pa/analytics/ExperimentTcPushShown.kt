/*
 * Defines one shared, parameterless event named "exp_tc_push_shown".
 */
package com.miralio.android.pa.analytics

object ExperimentTcPushShown : Event("exp_tc_push_shown")
