/*
 * Saves each keyboard mode reported by the take-profit keyboard as the layout used for later
 * keyboard bundles.
 */
package com.miralio.android.pa.terminal.order.control

import unnamed.TakeProfitKeyboard

class TpResultHandler(private val submitter: TpOrderSubmitter) : (TakeProfitKeyboard.KeyboardMode) -> Unit {
    override fun invoke(mode: TakeProfitKeyboard.KeyboardMode) {
        submitter.fragment.userConfig.setKeyboardPlLayout(mode)
    }
}
