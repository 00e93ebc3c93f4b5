/*
 * Open tab_selected event carrying the tab name, so subclasses can reuse it.
 */
package com.miralio.android.pa.analytics

open class TabEvent(tab: String) : Event("tab_selected", mapOf("tab" to tab))
