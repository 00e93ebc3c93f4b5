/*
 * Exposes the take-profit submitter as a plain action that reopens its keyboard.
 */
package com.miralio.android.pa.terminal.order.control

class TpSubmitAction(private val submitter: TpOrderSubmitter) : () -> Unit {
    override fun invoke() {
        submitter.invoke()
    }
}
