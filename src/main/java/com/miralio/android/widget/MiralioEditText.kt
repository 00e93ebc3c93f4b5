/*
 * A labelled text input built from an inflated layout: an inner edit field, a floating hint, a
 * bottom line and a message line. XML attributes style the field in init. Focus changes and
 * setText move the hint between a lowered resting position and 0. The message line shows either
 * the resting message or an error from setError, and any text change switches it back to the
 * resting message. Instance state for the inner views is kept inside this widget's own SavedState
 * rather than the shared container.
 */
package com.miralio.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.miralio_edittext.view.*
import com.miralio.trader.watch.R

class MiralioEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the inflated layout before any attributes apply, so updateMessage can restore it
     * after setError has switched to errorColor.
     */
    private var defaultMessageColor: Int = 0

    /**
     * Resting message from the message attribute. It stays null when no attributes were given and
     * is put back on every text change.
     */
    private var messageText: String? = null
    private var errorColor: Int = Color.RED

    /**
     * Only afterTextChanged acts. Any edit, including setText, replaces an error shown by setError
     * with the resting message.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateMessage()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // empty
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // empty
        }

    }

    val text: String
        get() = edit.text.toString()

    /**
     * Routes through updateHintTranslation because a programmatic change does not alter focus, so
     * the focus listener would not move the hint.
     */
    fun setText(text: CharSequence?) {
        edit.setText(text)
        updateHintTranslation()
    }

    /**
     * Example: with an inputArea 100px tall and a hint 40px tall, an empty unfocused field gives
     * -(100 - 40) / 2 = -30, lifting the hint by 30px. Any text or focus gives 0. It reads view
     * heights, so the result only means something after layout.
     */
    private fun getNeededTranslationY(): Float = if (text.isEmpty() && !edit.hasFocus()) {
        -((inputArea.height - hint.height) / 2f)
    } else {
        0f
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.miralio_edittext, this, true)
        edit.addTextChangedListener(textWatcher)
        // Animates only when the field is empty, because with text present the hint is already at
        // 0 and stays there.
        edit.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            val animateUp = hasFocus && edit.text.isEmpty()
            val animateDown = !hasFocus && edit.text.isEmpty()
            if (animateUp || animateDown) {
                hint.animate()
                        .translationY(getNeededTranslationY())
                        .setDuration(200)
                        .start()
            }
        }
        defaultMessageColor = message.textColors.defaultColor

        // Without attributes the views keep their layout defaults and messageText stays null.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MiralioEditText, 0, 0)
            val text = typedArray.getString(R.styleable.MiralioEditText_android_text)
            val inputType = typedArray.getInt(R.styleable.MiralioEditText_android_inputType, InputType.TYPE_CLASS_TEXT)
            val hint = typedArray.getString(R.styleable.MiralioEditText_android_hint)
            val backgroundColor = typedArray.getColorStateList(R.styleable.MiralioEditText_backgroundColor)
            // The defaults are 3dp radius and 2dp line width converted to pixels. At density 2.0
            // that is 6px and 4px, truncated by toInt.
            val backgroundRadius = typedArray.getDimensionPixelSize(R.styleable.MiralioEditText_backgroundRadius, (3 * context.resources.displayMetrics.density).toInt())
            val lineColor = typedArray.getColorStateList(R.styleable.MiralioEditText_lineColor)
            val lineWidth = typedArray.getDimensionPixelSize(R.styleable.MiralioEditText_lineWidth, (2 * context.resources.displayMetrics.density).toInt())
            val inputTextColor = typedArray.getColorStateList(R.styleable.MiralioEditText_android_textColor)
            val isFocusable = typedArray.getBoolean(R.styleable.MiralioEditText_android_focusable, true)
            val isClickable = typedArray.getBoolean(R.styleable.MiralioEditText_android_clickable, true)
            messageText = typedArray.getString(R.styleable.MiralioEditText_message)
            errorColor = typedArray.getColor(R.styleable.MiralioEditText_errorTextColor, Color.RED)
            inputArea.background = createBackground(backgroundColor, backgroundRadius)
            line.background = createLineDrawable(lineColor, lineWidth, backgroundRadius)

            if (inputTextColor != null) {
                edit.setTextColor(inputTextColor)
            }
            edit.isClickable = isClickable
            edit.isFocusable = isFocusable
            edit.inputType = inputType
            // This call fires the text watcher, which sets the message text from messageText
            // before the explicit assignment below sets it again.
            edit.setText(text)
            this.hint.hint = hint
            this.message.text = messageText
            // Recycled only after every attribute has been read, since later reads from a recycled
            // array are not allowed.
            typedArray.recycle()
        }
        // Called whether or not attributes exist, so the hint starts in the position that matches
        // the initial text.
        updateHintTranslation()
    }

    /**
     * setColor with the default colour covers every API level, and on Lollipop and later the whole
     * list replaces it so state-dependent colours apply. A null list gives colour 0, which is
     * fully transparent.
     */
    fun createBackground(colorStateList: ColorStateList?, radius: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setColor(colorStateList?.defaultColor ?: 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = colorStateList
        }
    }

    fun createLineDrawable(colorStateList: ColorStateList?, lineWidth: Int, radius: Int): Drawable = GradientDrawable().apply {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, lineWidth)
        setColor(colorStateList?.defaultColor ?: 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = colorStateList
        }
        cornerRadius = radius.toFloat()
    }

    /**
     * Posted so the heights read in getNeededTranslationY come from a completed layout. The value
     * is set directly, without animation.
     */
    fun updateHintTranslation() {
        hint.post {
            hint.translationY = getNeededTranslationY()
        }
    }

    /**
     * Clears any error look by restoring the resting text and the colour captured in init.
     */
    fun updateMessage() {
        message.text = this.messageText
        message.setTextColor(defaultMessageColor)
    }

    /**
     * Once a click listener is set, every touch is taken from the children. The inner edit then
     * gets no taps, and the whole widget behaves as one clickable view.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return hasOnClickListeners() || super.onInterceptTouchEvent(ev)
    }

    fun setHint(hint: CharSequence) {
        this.hint.hint = hint
    }

    fun setHint(resId: Int) {
        hint.hint = context.getString(resId)
    }

    /**
     * A state not produced by onSaveInstanceState passes straight to the parent. Otherwise each
     * child restores from this widget's own array.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        for (index in 0 until childCount) {
            getChildAt(index).restoreHierarchyState(state.viewState)
        }
    }

    /**
     * Children write into a fresh array held by this SavedState, keyed by their ids, instead of
     * the shared container.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState()).apply {
            viewState = SparseArray()
            for (index in 0 until childCount) {
                getChildAt(index).saveHierarchyState(this.viewState)
            }
        }
    }

    /**
     * Freezing only this view keeps children out of the shared container. Two instances with the
     * same child ids in one hierarchy therefore do not overwrite each other, and the children's
     * state travels in SavedState instead.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }

    fun setError(message: CharSequence) {
        this.message.text = message
        this.message.setTextColor(errorColor)
    }

    fun setError(messageId: Int) {
        message.setText(messageId)
        message.setTextColor(errorColor)
    }

    class SavedState : BaseSavedState {

        var viewState: SparseArray<Parcelable>? = null

        constructor(p: Parcelable?) : super(p)

        /**
         * Reads the array in the same position writeToParcel wrote it, using the loader to resolve
         * the children's Parcelable classes.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel) {
            viewState = parcel.readSparseArray<Parcelable>(loader) as SparseArray<Parcelable>
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSparseArray(viewState as SparseArray<Any>)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {

                // Delegates with a null loader.
                override fun createFromParcel(source: Parcel): SavedState
                        = createFromParcel(source, null)

                override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState
                        = SavedState(source, loader)

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)

            }

        }


    }
}
