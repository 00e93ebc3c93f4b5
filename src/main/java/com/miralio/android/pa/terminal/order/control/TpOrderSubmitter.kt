/*
 * Opens the profit/loss keyboard in take-profit mode, seeded from the take-profit input, and wires
 * its callbacks back into the fragment. Mode changes are saved as the user's keyboard layout, and
 * entered values are written into the take-profit input view. Dismissal unpauses the risk
 * controller that this call pauses after showing the keyboard.
 */
package com.miralio.android.pa.terminal.order.control

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.view.InputView
import unnamed.ResourceIds
import unnamed.TakeProfitKeyboard

class TpOrderSubmitter(
    val fragment: ControlOrderFragment,
    private val instrument: com.miralio.android.pa.terminal.data.instrument.Instrument,
    private val orderType: Order.Type,
    private val openValue: Double?,
    private val volume: Double
) : () -> Unit {
    override fun invoke() {
        // requireView throws if the fragment has no view, so this must only run while the view
        // exists.
        val tpInputView = fragment.requireView().findViewById<InputView>(ResourceIds.tpView)
        // The seed value is the entered value, then the view's default, then 0.0. For example, no
        // entry and no default seeds 0.0.
        val bundle = TakeProfitKeyboard.TakeProfitBundle(
            TakeProfitKeyboard.TpSlType.TP,
            fragment.userConfig.keyboardPlLayout,
            instrument,
            orderType,
            openValue,
            volume,
            tpInputView.value ?: tpInputView.defaultValue ?: 0.0
        )
        val plKeyboard = fragment.plKeyboardProvider.get()
        plKeyboard.modeListener = TpResultHandler(this)
        plKeyboard.onValueChanged = TpValueSetter(this)
        plKeyboard.onDismiss = TpLoadingSetter(this)
        val checkBox = fragment.requireView().findViewById<android.widget.CheckBox>(ResourceIds.tpCheckBox)
        plKeyboard.show(bundle, checkBox)
        val riskDialog = fragment.peekRiskController()
        // Pausing comes after show, and the dismiss callback set above undoes it.
        if (riskDialog != null) {
            riskDialog.setPaused(true)
        }
    }
}
