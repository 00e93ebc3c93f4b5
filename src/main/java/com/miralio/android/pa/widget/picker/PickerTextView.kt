/*
 * A caption plus a selection text that carries an opaque key, with an optional selector icon. The
 * child views are cached once in init. setSelection stores the key, shows the text and tells the
 * listener the key. The initial selection from XML uses a null key and runs before any listener
 * can be registered.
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

class PickerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Cached after inflation so the setters need no id lookup; they are valid only because init
     * assigns them before readAttributes runs.
     */
    private val captionView: TextView
    private val selectionView: TextView

    /**
     * Any object the caller links to the displayed text; this class only stores it and hands it
     * back.
     */
    private var selectionKey: Any? = null
    private var selectionChangeListener: ((selectionKey: Any?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.picker_text_view, this)
        captionView = findViewById(R.id.captionView)
        selectionView = findViewById(R.id.selectionView)
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.PickerTextView, 0, 0)
            .apply {
                try {
                    setCaption(getString(2))
                    // Text from XML has no key, so getSelectionKey returns null until a caller
                    // sets a selection.
                    setSelection(null, getString(3))
                    getDimensionPixelSize(
                        0,
                        0
                    ).toFloat().let { textSize ->
                        if (textSize != 0f) {
                            setSelectionSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                            setCaptionSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                        }
                    }
                    getColorStateList(1)?.let { textColor ->
                        selectionView.setTextColor(textColor)
                        captionView.setTextColor(textColor)
                    }
                    val selectorIconVisible = getBoolean(4, true)
                    // The selector icon is shown unless the attribute is explicitly false.
                    ViewUtils.setVisible(findViewById<ImageView>(R.id.selectorIconView), selectorIconVisible)
                } finally {
                    recycle()
                }
            }
    }

    /**
     * Notifies on every call, even when the key is unchanged, and only after the text is updated,
     * so a listener that reads the view sees the new state.
     */
    fun setSelection(key: Any?, selection: CharSequence?) {
        this.selectionKey = key
        selectionView.text = selection
        selectionChangeListener?.invoke(key)
    }

    fun getSelectionKey(): Any? {
        return selectionKey
    }

    fun setSelectionSize(unit: Int, size: Float) {
        selectionView.setTextSize(unit, size)
    }

    fun setCaption(caption: Int) {
        captionView.setText(caption)
    }

    fun setCaption(caption: CharSequence?) {
        captionView.text = caption
    }

    fun setCaptionSize(unit: Int, size: Float) {
        captionView.setTextSize(unit, size)
    }

    /**
     * Replaces any earlier listener without invoking it for the current selection; null stops
     * notifications.
     */
    fun setSelectionChangeListener(listener: ((selectionKey: Any?) -> Unit)?) {
        this.selectionChangeListener = listener
    }
}
