/*
 * An event with a protected constructor that passes null for both its name and its parameters.
 */
package com.miralio.android.pa.analytics

class CreateOrderClickedEvent protected constructor() : Event(null, null)
