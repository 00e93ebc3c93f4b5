/*
 * Defines one shared, parameterless event named "first_launch".
 */
package com.miralio.android.pa.analytics

object FirstLaunch : Event("first_launch")
