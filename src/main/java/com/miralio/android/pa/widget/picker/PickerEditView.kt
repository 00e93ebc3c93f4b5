/*
 * Wraps an InputView numeric field together with a caption, and exposes the field's value, default
 * value, step, bounds, decimal count and hint through pass-through methods. Each call looks the
 * InputView up by id, so the inflated layout must contain it. setEnabled keeps the container and
 * the field in step. The change-listener adapter keeps null values away from callers.
 */
package com.miralio.android.pa.widget.picker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.miralio.android.pa.terminal.view.InputView
import com.miralio.trader.watch.R

class PickerEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.picker_edit_view, this)
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.PickerEditView, 0, 0)
            .apply {
                try {
                    setCaption(getString(2))
                    // A size of 0 means the attribute is absent, and the caption keeps its layout
                    // size; this size is applied to the caption only.
                    getDimensionPixelSize(
                        0,
                        0
                    ).toFloat().let { textSize ->
                        if (textSize != 0f) {
                            setCaptionSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                        }
                    }
                    // The field's buttons are on unless the attribute is explicitly false.
                    val isButtonEnabled = getBoolean(1, true)
                    findViewById<InputView>(R.id.valueView).buttonsEnabled = isButtonEnabled
                } finally {
                    recycle()
                }
            }
    }

    fun setCaption(caption: Int) {
        findViewById<TextView>(R.id.captionView).setText(caption)
    }

    fun setCaption(caption: CharSequence?) {
        findViewById<TextView>(R.id.captionView).text = caption
    }

    fun setCaptionSize(unit: Int, size: Float) {
        findViewById<TextView>(R.id.captionView).setTextSize(unit, size)
    }

    /**
     * Sets the field's enabled flag and its editable flag from the same value as the container.
     * This is not called during init, so a new view keeps the InputView's own initial state.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)

        findViewById<InputView>(R.id.valueView).apply {
            this.isEnabled = isEnabled
            editable = isEnabled
        }
    }

    /**
     * Passes the value through as given; null is allowed and is forwarded as null.
     */
    fun setValue(value: Double?) {
        findViewById<InputView>(R.id.valueView).value = value
    }

    /**
     * Stored on the InputView as given; what the field does with the default is decided there.
     */
    fun setDefaultValue(value: Double?) {
        findViewById<InputView>(R.id.valueView).defaultValue = value
    }

    fun getValue(): Double? {
        return findViewById<InputView>(R.id.valueView).value
    }

    fun getDefaultValue(): Double? {
        return findViewById<InputView>(R.id.valueView).defaultValue
    }

    /**
     * A non-null listener is wrapped so it fires only for non-null values. If the field's value
     * becomes null, the caller is not notified. Passing null removes the listener from the
     * InputView.
     */
    fun setValueChangeListener(listener: ((value: Double) -> Unit)?) {
        findViewById<InputView>(R.id.valueView).onValueChangeListener = listener?.let { { value: Double? -> if (value != null) it(value) } }
    }

    fun setDecimalSize(decimals: Int) {
        findViewById<InputView>(R.id.valueView).setDecimalSize(decimals)
    }

    /**
     * These forward the step, minimum and maximum to the InputView and apply no checks of their
     * own, such as minimum ≤ maximum.
     */
    fun setStep(step: Double) {
        findViewById<InputView>(R.id.valueView).setStepValue(step)
    }

    fun setMinValue(minValue: Double) {
        findViewById<InputView>(R.id.valueView).setMinimumValue(minValue)
    }

    fun setMaxValue(maxValue: Double) {
        findViewById<InputView>(R.id.valueView).setMaximumValue(maxValue)
    }

    fun setHint(hint: CharSequence?) {
        findViewById<InputView>(R.id.valueView).setHint(hint)
    }
}
