/*
 * Defines one shared, parameterless event named "get_started_clicked".
 */
package com.miralio.android.pa.analytics

object GetStartedClicked : Event("get_started_clicked")
