/*
 * Parameterless singleton event named premier_link_clicked, shared by every caller.
 */
package com.miralio.android.pa.analytics

object PremierLinkClicked : Event("premier_link_clicked")
