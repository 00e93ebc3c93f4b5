/*
 * Opens the profit/loss keyboard in stop-loss mode, seeded from the stop-loss input, and wires its
 * callbacks back into the fragment. Mode changes are saved as the user's keyboard layout, and
 * entered values are written into the stop-loss input view. Dismissal unpauses the risk controller
 * that this call pauses after showing the keyboard.
 */
package com.miralio.android.pa.terminal.order.control

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.view.InputView
import unnamed.ResourceIds
import unnamed.TakeProfitKeyboard

class SlOrderSubmitter(
    val fragment: ControlOrderFragment,
    private val instrument: com.miralio.android.pa.terminal.data.instrument.Instrument,
    private val orderType: Order.Type,
    private val openValue: Double?,
    private val volume: Double
) : () -> Unit {
    override fun invoke() {
        val plKeyboard = fragment.plKeyboardProvider.get()
        // requireView throws if the fragment has no view, so this must only run while the view
        // exists.
        val slInputView = fragment.requireView().findViewById<InputView>(ResourceIds.slView)
        // The seed value is the entered value, then the view's default, then 0.0. For example, no
        // entry with a default of 1.25 seeds 1.25.
        val bundle = TakeProfitKeyboard.TakeProfitBundle(
            TakeProfitKeyboard.TpSlType.SL,
            fragment.userConfig.keyboardPlLayout,
            instrument,
            orderType,
            openValue,
            volume,
            slInputView.value ?: slInputView.defaultValue ?: 0.0
        )
        plKeyboard.modeListener = SlResultHandler(this)
        plKeyboard.onValueChanged = SlValueSetter(this)
        plKeyboard.onDismiss = SlLoadingSetter(this)
        val checkBox = fragment.requireView().findViewById<android.widget.CheckBox>(ResourceIds.slCheckBox)
        plKeyboard.show(bundle, checkBox)
        val riskDialog = fragment.peekRiskController()
        // Pausing comes after show, and the dismiss callback set above undoes it.
        if (riskDialog != null) {
            riskDialog.setPaused(true)
        }
    }
}
