/*
 * Wraps a Material TextInputLayout so that an EditText child gets a configured pixel size and font
 * only during the base class's addView, and afterwards gets its earlier size and typeface back.
 * Both settings are read once from styled attributes in init, and a zero size or a null font skips
 * that setting. Setting a non-null error turns error display on. After a 160 ms post, it then
 * scrolls the closest enclosing ScrollView or NestedScrollView just far enough to show this
 * layout's bottom. Each ancestor search runs once, on first use, and its result is kept.
 */
package com.miralio.android.pa.utils

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputLayout
import com.miralio.trader.watch.R

/**
 * A [TextInputLayout] that applies a custom text size and font family to an added [EditText]
 * only while the base class takes it over, then restores the [EditText]'s own ones.
 * When an error is set, it scrolls its nearest [ScrollView] or [NestedScrollView] parent
 * down to itself.
 */
internal class SmartTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    /**
     * Walks up the parent chain until it meets a ScrollView or reaches the top; the lazy keeps the
     * first outcome, so a lookup made while detached stays null.
     */
    private val scrollViewLazy: Lazy<ScrollView?> = lazy {
        var parentView = parent
        while (parentView != null && parentView !is ScrollView) {
            parentView = parentView.parent
        }
        parentView as ScrollView?
    }

    /**
     * Same walk as above but matching NestedScrollView; if the layout finds one of each, both are
     * scrolled.
     */
    private val nestedScrollViewLazy: Lazy<NestedScrollView?> = lazy {
        var parentView = parent
        while (parentView != null && parentView !is NestedScrollView) {
            parentView = parentView.parent
        }
        parentView as NestedScrollView?
    }

    /**
     * Zero means no size override; any positive pixel value triggers the swap in addView.
     */
    private var customTextSize: Float = 0f
    /**
     * These hold the EditText's own size and typeface between the swap and the restore in addView.
     */
    private var originalTextSize: Float = 0f
    private var originalTypeface: Typeface? = null

    private var fontFamily: String? = null

    init {
        // Index 1 is read as a pixel dimension and index 0 as a string; a missing attribute leaves
        // 0 or null, which turns that override off.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SmartTextInputLayout,
            0, 0
        ).apply {
            customTextSize =
                getDimensionPixelSize(1, 0)
                    .toFloat()
            fontFamily = getString(0)
            recycle()
        }
    }


    /**
     * Called for every child; only an EditText is changed, and only when at least one override is
     * set.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        val needsTypefaceChange = (child is EditText
                && (customTextSize > 0 || fontFamily != null))
        if (needsTypefaceChange) {
            val editText = child as EditText
            // Captured before the override so the restore below puts back the EditText's own
            // values.
            originalTextSize = editText.textSize
            originalTypeface = editText.typeface
            if (customTextSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextSize)
            }
            if (fontFamily != null) {
                editText.typeface =
                    Typeface.create(fontFamily as String, Typeface.NORMAL)
            }
        }
        // The overrides are in effect only for this call, which is where the base class takes the
        // EditText over.
        super.addView(child, index, params)
        if (needsTypefaceChange) {
            // editText is the base class's property, which refers to the child once super.addView
            // has taken it.
            editText!!.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
                setTypeface(originalTypeface)
            }
        }
    }

    private fun calculateScrollDelta(layout: FrameLayout, view: View): Int? =
        Rect().let { rect ->
            view.getDrawingRect(rect)
            layout.offsetDescendantRectToMyCoords(view, rect)
            // Distance from the visible bottom to the descendant's bottom. For example, bottom
            // 1200, height 800, scrollY 100 gives 300 px down. It is null when the bottom is
            // already at or above the visible edge.
            (rect.bottom - layout.height - layout.scrollY).takeIf { it > 0 }
        }

    /**
     * Scrolls only downward; when the descendant's bottom is already visible the delta is null and
     * nothing happens.
     */
    fun ScrollView.smoothScrollDownTo(descendant: View) {
        calculateScrollDelta(this, descendant)?.let { scrollDelta ->
            smoothScrollBy(0, scrollDelta)
        }
    }

    /**
     * NestedScrollView counterpart of the function above, using the same delta.
     */
    fun NestedScrollView.scrollDownTo(descendant: View) {
        calculateScrollDelta(this, descendant)?.let { scrollDelta ->
            smoothScrollBy(0, scrollDelta)
        }
    }

    /**
     * Runs after a 160 ms delay from this view's message queue; both ancestors are tried, and a
     * null one is skipped.
     */
    private fun scheduleScrollToError() {
        postDelayed({
            scrollView?.smoothScrollDownTo(this)
            nestedScrollView?.scrollDownTo(this)
        }, 160)
    }

    /**
     * A null error turns error display off; any other value turns it on and schedules the scroll.
     */
    override fun setError(error: CharSequence?) {
        super.setError(error)
        isErrorEnabled = error != null
        if (isErrorEnabled) {
            scheduleScrollToError()
        }
    }

    /**
     * Reading either property runs its ancestor search the first time only.
     */
    private val nestedScrollView get() = nestedScrollViewLazy.value

    private val scrollView get() = scrollViewLazy.value
}
