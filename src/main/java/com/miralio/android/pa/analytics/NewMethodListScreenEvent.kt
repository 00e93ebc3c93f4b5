/*
 * Defines one shared, parameterless event named "new_method_list_displayed".
 */
package com.miralio.android.pa.analytics

object NewMethodListScreenEvent : Event("new_method_list_displayed")
