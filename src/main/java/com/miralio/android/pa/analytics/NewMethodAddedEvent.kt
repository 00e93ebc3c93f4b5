/*
 * Passes null as both the name and the parameters to the Event constructor.
 */
package com.miralio.android.pa.analytics

class NewMethodAddedEvent protected constructor() : Event(null, null)
