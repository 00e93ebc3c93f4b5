/*
 * Defines one shared, parameterless event named "generate_password_clicked".
 */
package com.miralio.android.pa.analytics

object GeneratePasswordClickedEvent : Event("generate_password_clicked")
