/*
 * Builds risk_warning_shown with the type string as its single parameter.
 */
package com.miralio.android.pa.analytics

class RiskWarningShown(type: String) : Event(
    "risk_warning_shown",
    params = mapOf("type" to type),
)
