/*
 * Parameterless singleton event named recent_select_displayed, shared by every caller.
 */
package com.miralio.android.pa.analytics

object RecentSelectScreenEvent : Event("recent_select_displayed")
