/*
 * Parameterless singleton event named pa_created, shared by every caller.
 */
package com.miralio.android.pa.analytics

object PaCreatedEvent : Event("pa_created")
