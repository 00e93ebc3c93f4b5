/*
 * Records that the stop-loss confirmation was ignored, then runs the wrapped action. The event is
 * tracked before the action.
 */
package com.miralio.android.pa.terminal.order.control

import unnamed.AnalyticsTracker2
import unnamed.PromptShownEvents

class SlIgnoreTrackedAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker2.trackEvent(PromptShownEvents.getSlConfirmationIgnore())
        action()
    }
}
