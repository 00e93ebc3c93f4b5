/*
 * Saves each keyboard mode reported by the stop-loss keyboard as the layout used for later
 * keyboard bundles.
 */
package com.miralio.android.pa.terminal.order.control

import unnamed.TakeProfitKeyboard

class SlResultHandler(private val submitter: SlOrderSubmitter) : (TakeProfitKeyboard.KeyboardMode) -> Unit {
    override fun invoke(mode: TakeProfitKeyboard.KeyboardMode) {
        submitter.fragment.userConfig.setKeyboardPlLayout(mode)
    }
}
