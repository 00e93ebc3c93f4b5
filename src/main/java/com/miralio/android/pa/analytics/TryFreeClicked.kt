/*
 * Abstract base that gives Event a null name and null params; its protected constructor lets only
 * subclasses create instances.
 */
package com.miralio.android.pa.analytics

abstract class TryFreeClicked protected constructor() : Event(null, null)
