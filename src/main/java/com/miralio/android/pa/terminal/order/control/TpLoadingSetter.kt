/*
 * Used as the take-profit keyboard's dismiss callback. It unpauses the risk controller when the
 * fragment has one.
 */
package com.miralio.android.pa.terminal.order.control

class TpLoadingSetter(private val submitter: TpOrderSubmitter) : () -> Unit {
    override fun invoke() {
        val riskDialog = submitter.fragment.peekRiskController()
        if (riskDialog != null) {
            riskDialog.setPaused(false)
        }
    }
}
