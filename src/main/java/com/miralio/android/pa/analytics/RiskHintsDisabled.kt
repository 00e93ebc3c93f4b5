/*
 * Parameterless singleton event named risk_hints_disabled, shared by every caller.
 */
package com.miralio.android.pa.analytics

object RiskHintsDisabled : Event("risk_hints_disabled")
