/*
 * Builds a numeric keypad shown as a dropdown PopupWindow under an anchor view, for entering a
 * Double value tied to a trade of type T. show inflates the layout, wires the keys through
 * bindKeys and then hands the trade to the subclass's bindData, which uses the protected helpers
 * to add filters, range watchers, a value list, modes, risk warnings and info views. Every
 * edit-field change is parsed, pushed to valueSubject and used to scroll the value list.
 * contentView, context and anchor are set only in show, so every helper needs show to have started
 * first. On dismiss the tooltips close, onDismiss runs and subscriptions added through
 * attachToLifecycle are cleared.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView

import com.miralio.android.pa.widget.recycler.CenterLayoutManager
import com.miralio.trader.watch.R
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

abstract class BaseKeypadPopup<T> {
    private var updating = false

    private var popupWindow: PopupWindow? = null
    private var riskTooltip: SnackbarPopup? = null
    private var modeTooltip: SnackbarPopup? = null
    private var textWatcher: TextWatcher? = null

    /**
     * Gets the parsed edit-field value on every text change; as a BehaviorSubject it replays the
     * latest value to new subscribers, and text that fails to parse arrives as 0.0.
     */
    val valueSubject: BehaviorSubject<Double> = BehaviorSubject.create()

    /**
     * Sizes in dp; show multiplies them by the display density before building the window.
     */
    protected open val popupHeight: Int = 260
    /**
     * Decides whether showRiskWarning opens the risk tooltip by itself; cleared when the user
     * closes it or taps the icon to hide it, set again when a tap shows it.
     */
    private var autoShowRisk = true

    /**
     * Assigned only in show; any helper that reads it before show throws, as it is lateinit.
     */
    private lateinit var contentView: View
    lateinit var anchor: View
    lateinit var context: Context

    var onValueChanged: ((Double) -> Unit) = {}
    var onDismiss: (() -> Unit) = {}

    /**
     * Cleared rather than disposed in onDismissed, so the same container keeps taking
     * subscriptions if the popup is shown again.
     */
    protected val disposables = CompositeDisposable()
    protected abstract val popupWidth: Int
    protected abstract fun bindData(trade: T)

    /**
     * Keys are bound before bindData so subclass setup finds a wired edit field, and the window is
     * made after bindData so its content is complete; the last PopupWindow argument true makes it
     * focusable.
     */
    fun show(trade: T, anchor: View) {
        this.anchor = anchor
        context = anchor.context

        contentView = LayoutInflater.from(anchor.context)
            .inflate(R.layout.layout_keyboard, null)
        bindKeys()
        bindData(trade)

        // With density 2.0 a size of 260 gives 520 px.
        val windowHeightPx = (popupWidth * context.resources.displayMetrics.density).toInt()
        val windowWidthPx = (popupHeight * context.resources.displayMetrics.density).toInt()
        // centre the popup horizontally over the anchor
        val xOffset = -(windowWidthPx / 2) + anchor.width / 2
        // Width stays WRAP_CONTENT; windowWidthPx only feeds the offset, e.g. 520 px wide over a
        // 100 px anchor gives -260 + 50 = -210.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, windowHeightPx, true).apply {
            setOnDismissListener { onDismissed() }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        PopupWindowCompat.showAsDropDown(popupWindow!!, anchor, xOffset, 0, Gravity.NO_GRAVITY)
    }

    /**
     * Runs from the window's dismiss listener, whether the user closed it or dismissPopup did;
     * overrides should call super so tooltips close and subscriptions are cleared.
     */
    protected open fun onDismissed() {
        riskTooltip?.dismiss()
        modeTooltip?.dismiss()
        onDismiss.invoke()
        disposables.clear()
    }

    protected fun notifyValue(value: Double) {
        onValueChanged.invoke(value)
    }

    protected fun setInputFilters(vararg filters: InputFilter) {
        (contentView.findViewById<EditText>(ResourceIds.editView)).filters = filters
    }

    /**
     * Removes any earlier range watcher first so repeated calls leave just one; the parsing
     * listener added in bindKeys stays.
     */
    protected fun installLimitWatcher(min: Double, max: Double, scale: Int) {
        if (textWatcher != null) {
            contentView.findViewById<EditText>(ResourceIds.editView).removeTextChangedListener(textWatcher)
        }

        textWatcher = DecimalRangeTextWatcher(min, max, scale)
        contentView.findViewById<EditText>(ResourceIds.editView).addTextChangedListener(textWatcher!!)
    }

    /**
     * Opens a focusable list just below the mode selector, lined up with its left edge in screen
     * coordinates; each row gets 42 dp, so three modes at density 2.0 take 252 px.
     */
    private fun showModeList(modes: List<ModeItem>) {
        modeTooltip?.dismiss()
        val view = LayoutInflater.from(context).inflate(R.layout.popup_list, null)
        val loc = IntArray(2)
        contentView.findViewById<View>(ResourceIds.modeSelectorView).getLocationOnScreen(loc)

        val width = (150f * context.resources.displayMetrics.density).toInt()
        val height = (42 * modes.size * context.resources.displayMetrics.density).toInt()
        val popupList = PopupWindow(view, width, height, true)
        popupList.elevation = 2f * context.resources.displayMetrics.density

        val x = loc[0]
        val y = loc[1] + contentView.findViewById<View>(ResourceIds.modeSelectorView).height
        popupList.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)

        (view as ListView).adapter = PopupListAdapter(context).apply {
            setItems(modes)
            onItemClick = { mode ->
                selectMode(mode)
                popupList.dismiss()
            }
        }
    }

    /**
     * The action runs before the label changes, so bindModes triggers the first mode's effects as
     * soon as modes are bound.
     */
    fun selectMode(mode: ModeItem) {
        mode.action()
        contentView.findViewById<TextView>(ResourceIds.modeView).text = mode.title
    }

    /**
     * Reuses the current tooltip if one exists, so repeated calls update its message instead of
     * stacking popups, and rebinds the risk icon to toggle it. The tooltip opens by itself only
     * while autoShowRisk is true and it isn't showing; onShow runs only then.
     */
    protected fun showRiskWarning(message: CharSequence, onShow: () -> Unit = {}) {
        contentView.findViewById<View>(ResourceIds.riskView).setVisible(true)
        modeTooltip?.dismiss()

        val tooltip = riskTooltip ?: SnackbarPopup(context, message)
        tooltip.setMessage(message)
        // Closing from the tooltip counts as opting out, so later warnings stay collapsed until
        // the icon is tapped again.
        tooltip.closeCallback = { autoShowRisk = false }

        contentView.findViewById<View>(ResourceIds.riskView).setOnClickListener {
            if (tooltip.isShowing()) {
                autoShowRisk = false
                tooltip.dismiss()
            } else {
                autoShowRisk = true
                tooltip.showAt(contentView.findViewById<View>(ResourceIds.riskView), Gravity.END, anchor)
            }
        }

        if (autoShowRisk && !tooltip.isShowing()) {
            onShow.invoke()
            // Posted so the tooltip is placed after the just-shown icon has been laid out.
            contentView.findViewById<View>(ResourceIds.riskView).post {
                tooltip.showAt(contentView.findViewById(ResourceIds.riskView), Gravity.END, anchor)
            }
        }
        riskTooltip = tooltip
    }

    /**
     * Drops the tooltip so the next showRiskWarning builds a new one; autoShowRisk keeps its
     * value.
     */
    protected fun hideRisk() {
        riskTooltip?.dismiss()
        riskTooltip = null
        contentView.findViewById<View>(ResourceIds.riskView).setOnClickListener(null)
        contentView.findViewById<View>(ResourceIds.riskView).setVisible(false)
    }

    /**
     * If the selector has no valid layout yet, showing waits for its next layout pass; the
     * listener removes itself first so the tooltip shows once.
     */
    protected fun showModeTooltip(message: CharSequence, onClose: () -> Unit) {
        val tooltip = SnackbarPopup(context, message).apply {
            closeCallback = { onClose() }
        }

        contentView.findViewById<View>(ResourceIds.modeSelectorView).let { anchorView ->
            if (anchorView.isLaidOut && !anchorView.isLayoutRequested) {
                tooltip.showAt(anchorView, Gravity.END, anchor)
            } else {
                anchorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        tooltip.showAt(view, Gravity.END, anchor)
                    }
                })
            }
        }
        modeTooltip = tooltip
    }

    /**
     * The list is built by PriceKeyboardAdapter from min, max and step; tapping a value writes it
     * formatted into the edit field, which fires the text watcher and so publishes it. The list
     * starts scrolled to its last item.
     */
    protected fun setupValueList(
        min: Double,
        max: Double,
        step: Double,
        formatter: (Double) -> String
    ) {
        val adapter = PriceKeyboardAdapter(min, max, step, formatter).apply {
            onValueClick = {
                setValueText(it, formatter)
                updating = true
            }
        }
        (contentView.findViewById<RecyclerView>(ResourceIds.listView)).adapter = adapter
        contentView.findViewById<RecyclerView>(ResourceIds.listView).layoutManager = CenterLayoutManager(context)
        (contentView.findViewById<RecyclerView>(ResourceIds.listView)).scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * An empty list only hides the selector, leaving any earlier label and click handler;
     * otherwise the first mode is applied at once.
     */
    fun bindModes(list: List<ModeItem>) {
        contentView.findViewById<View>(ResourceIds.modeSelectorView).setVisible(list.isNotEmpty())
        if (list.isNotEmpty()) {
            selectMode(list.first())
            contentView.findViewById<View>(ResourceIds.modeSelectorView).setOnClickListener {
                showModeList(list)
            }
        }
    }

    /**
     * Triggers onDismissed through the dismiss listener set in show.
     */
    protected fun dismissPopup() {
        popupWindow?.dismiss()
    }

    /**
     * A null adapter empties the list; setupValueList can fill it again.
     */
    protected fun clearList() {
        contentView.findViewById<RecyclerView>(ResourceIds.listView).adapter = null
    }

    protected fun addInfoView(view: View) {
        contentView.findViewById<FrameLayout>(ResourceIds.infoPanel).addView(view)
    }

    /**
     * Ties a subscription to this popup so dismissing clears it.
     */
    protected fun Disposable.attachToLifecycle() {
        disposables.add(this)
    }

    /**
     * setText fires afterTextChanged, so the value is published and the list scrolls; the cursor
     * then goes to the end so new keys append.
     */
    fun setValueText(price: Double, formatter: (Double) -> String) {
        contentView.findViewById<EditText>(ResourceIds.editView).setText(formatter(price))
        contentView.findViewById<EditText>(ResourceIds.editView).moveCursorToEnd()
    }

    /**
     * Removes the character before the cursor, not the last one in the text; at position 0 nothing
     * changes.
     */
    private fun deleteLastChar() {
        val editText = contentView.findViewById<EditText>(ResourceIds.editView)
        val pos = editText.selectionStart
        if (pos == 0) {
            return
        }
        editText.text.delete(pos - 1, pos)
    }

    /**
     * Inserts at the cursor; installed InputFilters and the limit watcher see the change like any
     * other edit.
     */
    private fun insertChar(c: Char) {
        val editText = contentView.findViewById<EditText>(ResourceIds.editView)
        val pos = editText.selectionStart
        editText.text.insert(pos, c.toString())
    }

    private fun bindKeys() {
        contentView.findViewById<View>(ResourceIds.num0).setOnClickListener { insertChar('0') }
        contentView.findViewById<View>(ResourceIds.num1).setOnClickListener { insertChar('1') }
        contentView.findViewById<View>(ResourceIds.num2).setOnClickListener { insertChar('2') }
        contentView.findViewById<View>(ResourceIds.num3).setOnClickListener { insertChar('3') }
        contentView.findViewById<View>(ResourceIds.num4).setOnClickListener { insertChar('4') }
        contentView.findViewById<View>(ResourceIds.num5).setOnClickListener { insertChar('5') }
        contentView.findViewById<View>(ResourceIds.num6).setOnClickListener { insertChar('6') }
        contentView.findViewById<View>(ResourceIds.num7).setOnClickListener { insertChar('7') }
        contentView.findViewById<View>(ResourceIds.num8).setOnClickListener { insertChar('8') }
        contentView.findViewById<View>(ResourceIds.num9).setOnClickListener { insertChar('9') }
        contentView.findViewById<View>(ResourceIds.num9).setOnClickListener { insertChar('9') }
        contentView.findViewById<View>(ResourceIds.dot).setOnClickListener { insertChar('.') }
        // Long press on the dot key types a minus sign; returning true consumes the press so no
        // click follows.
        contentView.findViewById<View>(ResourceIds.dot).setOnLongClickListener {
            insertChar('-')
            true
        }

        contentView.findViewById<View>(ResourceIds.eraseView).setOnClickListener { deleteLastChar() }

        // Keeps the system keyboard hidden so only these keys edit the field, while focus gives
        // insertChar and deleteLastChar a cursor position.
        contentView.findViewById<EditText>(ResourceIds.editView).showSoftInputOnFocus = false
        contentView.findViewById<EditText>(ResourceIds.editView).requestFocus()
        (contentView.findViewById<EditText>(ResourceIds.editView)).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Accepts a comma as decimal separator and drops spaces, so "1 234,5" becomes
                // 1234.5; empty or partial text such as "-" publishes 0.0.
                val price = s.toString().replace(",", ".").replace(" ", "").toDoubleOrNull() ?: 0.0
                valueSubject.onNext(price)
                contentView.findViewById<RecyclerView>(ResourceIds.listView).scrollToValue(price)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }
}
