/*
 * A numeric field between minus and plus buttons, built by inflating a layout into this
 * LinearLayout and styling it from XML attributes. Every write goes through setFieldValue, which
 * clamps to the optional minimum and maximum, formats with decimalSize digits and refreshes the
 * button states. Reads parse the text back, so the text is the only stored value. The buttons move
 * the value by step using BigDecimal, and a long press repeats that every 100 ms on the main
 * looper until release or detach. A text watcher reports each change of the parsed value, and
 * tapping the field opens an entry dialog unless a click listener is held.
 */
package com.miralio.android.pa.terminal.view

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.miralio.trader.watch.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.pow
import unnamed.DisplayFormats
import unnamed.ViewUtils
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat

/**
 * Number input view with -,+ buttons.
 *
 * Attributes:
 *  - android:hint
 *  - android:textSize
 *  - android:textStyle
 *  - android:background
 *  - android:gravity
 *  - buttonsTint
 *  - buttonsPadding
 */
class InputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Digits shown after the point; setDecimalSize also resets step to one unit in that last
     * place.
     */
    private var decimalSize = 2
    private var step = BigDecimal.valueOf(0.1)
    /**
     * True only while a long press is held; both runnables stop rescheduling once it is false,
     * even if one is already queued.
     */
    private var repeating = false
    var editable: Boolean = true
        set(value) {
            field = value

            updateButtonsState()
        }

    /**
     * Unlike editable, this leaves the text field alone and only gates the two buttons, still
     * combined with editable.
     */
    var buttonsEnabled: Boolean = true
        set(value) {
            field = value

            ViewUtils.setEnabledState(findViewById<ImageView>(R.id.iv_minusView), editable && value)
            ViewUtils.setEnabledState(findViewById<ImageView>(R.id.iv_plusView), editable && value)
        }

    /**
     * Held here instead of being registered with the View; see setOnClickListener and the field's
     * own click handler.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Used when a step is pressed on an empty or unparsable field, and to prefill the dialog.
     */
    var defaultValue: Double? = null

    var minimumValue: Double? = null
        private set

    /**
     * Re-applies the current value so it is clamped at once; an empty field stays empty.
     */
    fun setMinimumValue(min: Double) {
        minimumValue = min

        setFieldValue(value)
    }

    var maximumValue: Double? = null
        private set

    fun setMaximumValue(max: Double) {
        maximumValue = max

        setFieldValue(value)
    }

    var onValueChangeListener: ((Double?) -> Unit)? = null
    /**
     * Last value reported to onValueChangeListener; it starts null, so a field that stays empty
     * reports nothing.
     */
    private var lastValue: Double? = null

    private val repeatDelayMs = 100L // ms
    private val handler = Handler(Looper.getMainLooper())

    private val stepUpRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!repeating) return
            stepUp()
            handler.postDelayed(this, repeatDelayMs)
        }
    }

    /**
     * Clears any queued runnable first so only one repeat chain runs, then posts the first step
     * immediately; returning true marks the long press as handled, so releasing it does not also
     * fire a single click step.
     */
    private fun startIncrementRepeat(): Boolean {
        stopRepeat()
        repeating = true
        return handler.post(stepUpRunnable)
    }

    private val stepDownRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!repeating) return
            stepDown()
            handler.postDelayed(this, repeatDelayMs)
        }
    }

    private fun startDecrementRepeat(): Boolean {
        stopRepeat()
        repeating = true
        return handler.post(stepDownRunnable)
    }

    private fun stopRepeat() {
        repeating = false
        // Passing null removes every callback on this private handler, which only ever carries the
        // two repeat runnables.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stops repeating so no step is posted to a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        stopRepeat()
        super.onDetachedFromWindow()
    }

    /**
     * Read from the text each time; empty or non-numeric text, such as a lone minus sign, gives
     * null.
     */
    var value: Double?
        get() = findViewById<EditText>(R.id.iv_valueView).text.toString().toDoubleOrNull()
        set(value) {
            setFieldValue(value)
        }

    private fun setFieldValue(value: Double?) {
        val fieldValue = if (value != null) {
            value.coerceAtLeast(minimumValue ?: -Double.MAX_VALUE)
                .coerceAtMost(maximumValue ?: Double.MAX_VALUE).let {
                // Locale.ROOT keeps a dot as the separator so the getter can parse the text back;
                // with decimalSize 2, 3.14159 becomes 3.14 and 5 becomes 5.00.
                String.format(Locale.ROOT, "%." + decimalSize + "f", it)
            }
        } else {
            null
        }

        this.findViewById<EditText>(R.id.iv_valueView).setText(fieldValue)
        updateButtonsState()
    }

    override fun performClick(): Boolean {
        // The listener receives the inner EditText, not this view; the return is true only if a
        // listener exists.
        clickListener?.onClick(this.findViewById<EditText>(R.id.iv_valueView))

        return clickListener != null
    }

    init {
        // minimumValue is still null at this point, so defaultValue starts null until it is set.
        defaultValue = minimumValue
        LayoutInflater.from(context).inflate(R.layout.tl_input_view, this)

        context.obtainStyledAttributes(attrs, R.styleable.InputView, 0, 0).apply {
            try {
                // -1 marks an attribute that is absent, and each block below only applies what was
                // given.
                val padding = getDimensionPixelSize(5, -1)
                val textSize = getDimensionPixelSize(0, -1)
                val background = getDrawable(3)
                val textStyle = getInt(1, -1)
                val hint = getString(4)

                getColor(6, -1).let {
                    if (it != -1) {
                        setButtonsTint(it)
                    }
                }

                hint?.let {
                    this@InputView.findViewById<EditText>(R.id.iv_valueView).hint = it
                }

                if (textSize != -1) {
                    this@InputView.findViewById<EditText>(R.id.iv_valueView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }

                if (textStyle != -1) {
                    findViewById<EditText>(R.id.iv_valueView).let {
                        it.setTypeface(it.typeface, textStyle)
                    }
                }

                if (padding != -1) {
                    findViewById<ImageView>(R.id.iv_minusView).setPadding(padding, padding, 0, padding)
                    findViewById<ImageView>(R.id.iv_plusView).setPadding(0, padding, padding, padding)
                }

                // With no drawable resolved, a layout that has no background attribute at all gets
                // the default input background, while one that names background (for example as
                // @null), or a view created with no attribute set, gets none.
                if (background == null) {
                    findViewById<LinearLayout>(R.id.iv_valueLayout).apply {
                        if (attrs != null && indexOfAttribute(attrs, "background") == -1) {
                            this@InputView.findViewById<LinearLayout>(R.id.iv_valueLayout).background = ResourcesCompat.getDrawable(context.resources, R.drawable.inputview_background, context.theme)
                        } else {
                            this@InputView.findViewById<LinearLayout>(R.id.iv_valueLayout).background = null
                        }
                    }
                } else {
                    this@InputView.findViewById<LinearLayout>(R.id.iv_valueLayout).background = background
                }

                val gravity = getInteger(2, Gravity.CENTER)
                this@InputView.findViewById<EditText>(R.id.iv_valueView).gravity = gravity
            } finally {
                recycle()
            }
        }

        this.findViewById<ImageView>(R.id.iv_minusView).setOnClickListener {
            stepDown()
        }

        findViewById<ImageView>(R.id.iv_plusView).setOnClickListener {
            stepUp()
        }

        this.findViewById<ImageView>(R.id.iv_plusView)
            .setOnLongClickListener { startIncrementRepeat() }

        this.findViewById<ImageView>(R.id.iv_minusView)
            .setOnLongClickListener { startDecrementRepeat() }

        // Returns false so the button's own click and long-click handling still runs; lifting the
        // finger or cancelling the gesture ends the repeat.
        this.findViewById<ImageView>(R.id.iv_plusView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                stopRepeat()
            }
            false
        }

        this.findViewById<ImageView>(R.id.iv_minusView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                stopRepeat()
            }
            false
        }

        // Taps on the field go to the held listener if there is one, otherwise to the entry
        // dialog.
        findViewById<EditText>(R.id.iv_valueView).setOnClickListener { view ->
            if (this.clickListener != null) {
                clickListener?.onClick(view)
            } else {
                showInputDialog()
            }
        }

        findViewById<EditText>(R.id.iv_valueView).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentValue = value
                // Compares parsed values, so reformatting 1.5 as 1.50 does not notify, but
                // clearing the field reports null.
                if (currentValue != lastValue) {
                    lastValue = currentValue
                    onValueChangeListener?.invoke(currentValue)
                }
            }
        })

        // minimumValue is null at this point, so the field starts empty; the call mainly applies
        // the initial button state.
        setFieldValue(minimumValue) // set minimum value by default
    }

    /**
     * The view's own enabled flag is what stepUp and stepDown check, so disabling also stops
     * button steps.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.findViewById<EditText>(R.id.iv_valueView).isEnabled = enabled
        this.findViewById<EditText>(R.id.iv_valueView).isFocusable = enabled
        this.findViewById<EditText>(R.id.iv_valueView).isClickable = enabled
    }

    /**
     * Stores the listener rather than passing it to super, so the inner EditText's handler and
     * performClick decide who gets it.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        this.clickListener = onClickListener
    }

    fun disableSoftInput() {
        findViewById<EditText>(R.id.iv_valueView).showSoftInputOnFocus = false
    }

    /**
     * Linear scan of the raw attribute names; returns -1 when the name is absent.
     */
    private fun indexOfAttribute(set: AttributeSet, attr: String): Int {
        var index = -1

        for (i in 0 until set.attributeCount) {
            if (set.getAttributeName(i) == attr) {
                index = i
                break
            }
        }

        return index
    }

    private fun stepDown() {
        if (!isEnabled) return

        value?.let {
            var startNumber = BigDecimal.valueOf(it)
            // A value finer than the step is first cut to the step's scale, rounding away from
            // zero, so a value between grid points lands on the one below after subtracting:
            // 1.2345 with step 0.1 becomes 1.3, then 1.2.
            step.let { stepNumber -> if (startNumber.scale() > stepNumber.scale()) {
                startNumber = startNumber.setScale(Math.min(stepNumber.scale(), startNumber.scale()), BigDecimal.ROUND_UP)
            } }
            val new = startNumber.subtract(step)
            setFieldValue(new.toDouble())

        } ?: run {
            // Empty or unparsable field: jump to defaultValue, which may be null and leave the
            // field empty.
            setFieldValue(defaultValue)
        }
    }

    private fun stepUp() {
        if (!isEnabled) return

        value?.let {
            var startNumber = BigDecimal.valueOf(it)
            // The same trimming, rounding toward zero, so 1.2345 with step 0.1 becomes 1.2, then
            // 1.3 after adding.
            step.let { stepNumber -> if (startNumber.scale() > stepNumber.scale()) {
                startNumber = startNumber.setScale(Math.min(stepNumber.scale(), startNumber.scale()), BigDecimal.ROUND_DOWN)
            } }
            val new = startNumber.add(step)
            setFieldValue(new.toDouble())

        } ?: run {
            setFieldValue(defaultValue)
        }
    }

    private fun updateButtonsState() {
        // The text field needs both flags, while the buttons ignore isEnabled here.
        findViewById<EditText>(R.id.iv_valueView).isEnabled = editable && isEnabled
        ViewUtils.setEnabledState(findViewById<ImageView>(R.id.iv_minusView), editable && buttonsEnabled)
        ViewUtils.setEnabledState(findViewById<ImageView>(R.id.iv_plusView), editable && buttonsEnabled)
        // Hides the field's background entirely when it is not editable.
        findViewById<EditText>(R.id.iv_valueView).background?.alpha = if (editable) { 255 } else { 0 }
    }

    /**
     * Replaces the step that setDecimalSize sets, so it must come after any setDecimalSize call to
     * take effect.
     */
    fun setStepValue(stepValue: Double) {
        // The scale is the digit count after '.' in the double's plain string form: 0.25 gives
        // scale 2 and 5.0 gives scale 1.
        this.step = BigDecimal.valueOf(stepValue)
            .setScale(
                BigDecimal.valueOf(stepValue).toPlainString().substringAfter('.', "").length,
                RoundingMode.HALF_UP
            )
    }

    fun setHint(hint: CharSequence?) {
        this.findViewById<EditText>(R.id.iv_valueView).hint = hint
    }

    fun setDecimalSize(decimalSize: Int) {
        this.decimalSize = decimalSize
        // One unit in the last shown digit: decimalSize 3 gives 10^-3, whose string 0.001 yields a
        // step of scale 3.
        step = BigDecimal(10.0.pow(-decimalSize.toDouble()).toString()).setScale(decimalSize, RoundingMode.HALF_UP)
    }

    fun setButtonsTint(value: Int) {
        this.findViewById<ImageView>(R.id.iv_minusView).imageTintList = ColorStateList.valueOf(value)
        this.findViewById<ImageView>(R.id.iv_plusView).imageTintList = ColorStateList.valueOf(value)
    }

    private fun showInputDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.input_dialog, null)
        val valueView = view.findViewById<EditText>(R.id.valueView)
        // Prefills with the current value, or defaultValue if the field is empty; if both are null
        // the dialog starts blank.
        val currentValue = value ?: defaultValue
        valueView.setText(
            currentValue?.let { DisplayFormats.formatWithDigits(it, decimalSize) }
        )
        valueView.setSelection(valueView.length())


        AlertDialog.Builder(context)
            .setView(view)
            .setTitle(R.string.input_dialog_view_label_set_value)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val inputValue = valueView.text.toString().toDoubleOrNull()
                // Blank or unparsable input falls back to minimumValue; the result is still
                // clamped by setFieldValue.
                setFieldValue(inputValue ?: minimumValue)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create().show()
    }
}
