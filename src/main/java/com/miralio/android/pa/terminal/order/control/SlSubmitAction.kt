/*
 * Exposes the stop-loss submitter as a plain action that reopens its keyboard.
 */
package com.miralio.android.pa.terminal.order.control

class SlSubmitAction(private val submitter: SlOrderSubmitter) : () -> Unit {
    override fun invoke() {
        submitter.invoke()
    }
}
