/*
 * Writes each value from the stop-loss keyboard into the stop-loss input view, looking the view up
 * on every call.
 */
package com.miralio.android.pa.terminal.order.control

import unnamed.ResourceIds

class SlValueSetter(private val submitter: SlOrderSubmitter) : (Double) -> Unit {
    override fun invoke(value: Double) {
        submitter.fragment.requireView().findViewById<com.miralio.android.pa.terminal.view.InputView>(ResourceIds.slView).value = value
    }
}
