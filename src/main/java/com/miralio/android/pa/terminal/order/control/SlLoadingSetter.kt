/*
 * Used as the stop-loss keyboard's dismiss callback. It unpauses the risk controller when the
 * fragment has one.
 */
package com.miralio.android.pa.terminal.order.control

class SlLoadingSetter(private val submitter: SlOrderSubmitter) : () -> Unit {
    override fun invoke() {
        val riskDialog = submitter.fragment.peekRiskController()
        if (riskDialog != null) {
            riskDialog.setPaused(false)
        }
    }
}
