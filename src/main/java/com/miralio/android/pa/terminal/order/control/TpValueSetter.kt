/*
 * Writes each value from the take-profit keyboard into the take-profit input view, looking the
 * view up on every call.
 */
package com.miralio.android.pa.terminal.order.control

import unnamed.ResourceIds

class TpValueSetter(private val submitter: TpOrderSubmitter) : (Double) -> Unit {
    override fun invoke(value: Double) {
        submitter.fragment.requireView().findViewById<com.miralio.android.pa.terminal.view.InputView>(ResourceIds.tpView).value = value
    }
}
