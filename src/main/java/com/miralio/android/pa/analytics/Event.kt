package com.miralio.android.pa.analytics

/**
 * An analytics event: its name and its attributes, as the trackers send them.
 */
open class Event(name: String?, params: Map<String, String?>? = null) {
    val name: String = name.orEmpty()
    val attrs: Map<String, String?> = params.orEmpty()
}
