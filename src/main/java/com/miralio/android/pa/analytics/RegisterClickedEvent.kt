/*
 * Parameterless singleton event named register_clicked, shared by every caller.
 */
package com.miralio.android.pa.analytics

object RegisterClickedEvent : Event("register_clicked")
