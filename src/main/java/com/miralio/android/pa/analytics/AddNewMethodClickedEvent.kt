/*
 * Event "add_new_method_clicked" whose single param is the lower-cased type.
 */
package com.miralio.android.pa.analytics

class AddNewMethodClickedEvent(type: String) : Event(
        name = "add_new_method_clicked",
        params = mapOf(
                "type" to type.toLowerCase()
        )
)
