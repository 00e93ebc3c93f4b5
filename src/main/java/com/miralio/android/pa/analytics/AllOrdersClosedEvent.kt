/*
 * Event that passes null for both name and params to Event.
 */
package com.miralio.android.pa.analytics

class AllOrdersClosedEvent protected constructor() : Event(null, null)
