/*
 * A compound row with a caption, a selection text and an info icon, inflated from a layout and set
 * up from styled attributes. The setters find their child TextView by id on each call and pass
 * values straight through. A tap on the info icon goes to a listener that can be swapped or
 * cleared at any time.
 */
package com.miralio.android.pa.widget.picker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.miralio.trader.watch.R
import unnamed.ViewUtils

class CalculatorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var infoClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.calculator_text_view, this)
        // The handler reads the field at tap time, so a listener set after construction still gets
        // taps; while the field is null, taps do nothing.
        findViewById<ImageView>(R.id.infoView).setOnClickListener { infoClickListener?.invoke() }
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Values are read through the context's theme, so theme attribute references in the XML
        // resolve.
        context.theme.obtainStyledAttributes(attrs, R.styleable.CalculatorTextView, 0, 0)
            .apply {
                try {
                    setCaption(getString(2))
                    setSelection(getString(3))
                    // A size of 0 means the attribute is absent, and both texts keep the layout's
                    // sizes; otherwise the same pixel size goes to both the selection and the
                    // caption.
                    getDimensionPixelSize(
                        0,
                        0
                    ).toFloat().let { textSize ->
                        if (textSize != 0f) {
                            setSelectionSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                            setCaptionSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                        }
                    }
                    // Null when no colour is given, which leaves both texts in the layout's
                    // colours.
                    getColorStateList(1)?.let { textColor ->
                        findViewById<TextView>(R.id.selectionView).setTextColor(textColor)
                        findViewById<TextView>(R.id.captionView).setTextColor(textColor)
                    }
                    // The icon is shown by default; only an explicit false hides it.
                    val showInfoIcon = getBoolean(4, true)
                    ViewUtils.setVisible(findViewById<ImageView>(R.id.infoView), showInfoIcon)
                } finally {
                    recycle()
                }
            }
    }

    fun setSelection(selection: CharSequence?) {
        findViewById<TextView>(R.id.selectionView).text = selection
    }

    fun setSelectionSize(unit: Int, size: Float) {
        findViewById<TextView>(R.id.selectionView).setTextSize(unit, size)
    }

    /**
     * Takes a string resource id; the CharSequence overload below accepts null to clear the
     * caption.
     */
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
     * Replaces any earlier listener; pass null to stop reacting to info taps.
     */
    fun setInfoClickListener(listener: (() -> Unit)?) {
        infoClickListener = listener
    }
}
