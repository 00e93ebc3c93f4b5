// Stand-in for AHBottomNavigation (com.aurelhubert:ahbottomnavigation), which no registry here serves.
// A small working bottom bar: a horizontal row of icon tabs of equal width, 56dp high (titles are not drawn). A tap on
// a tab or setCurrentItem selects it, tints the icons (accent colour for the selected tab, inactive colour for the
// others) and calls the listener with the position and whether it was already selected. Member names are the ones the
// app calls: f(item) adds a tab, k(position) gives a tab's view, h is the title state.
package com.aurelhubert.ahbottomnavigation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

open class AHBottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** How tab titles are shown; the stand-in draws no titles. */
    enum class h { ALWAYS_HIDE }

    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int, wasSelected: Boolean): Boolean
    }

    private val items = ArrayList<AHBottomNavigationItem>()
    private val tabViews = ArrayList<ImageView>()
    private var listener: OnTabSelectedListener? = null
    private var currentItem = -1
    private var accentColor = 0xFF000000.toInt()
    private var inactiveColor = 0xFF808080.toInt()
    private var titleState = h.ALWAYS_HIDE

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (56 * resources.displayMetrics.density).toInt()
    }

    val itemsCount: Int
        get() = items.size

    /** Adds a tab at the end; the first tab added is selected (without a callback). */
    fun f(item: AHBottomNavigationItem) {
        val position = items.size
        items += item
        val tab = ImageView(context).apply {
            setImageDrawable(item.drawable)
            contentDescription = item.title
            scaleType = ImageView.ScaleType.CENTER
            isClickable = true
            setOnClickListener { select(position, true) }
        }
        tabViews += tab
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        if (currentItem < 0) currentItem = 0
        updateTints()
    }

    /** The view of the tab at the position, or null. */
    fun k(position: Int): View? = tabViews.getOrNull(position)

    fun setUseElevation(useElevation: Boolean, elevation: Float) {
        this.elevation = if (useElevation) elevation else 0f
    }

    fun setAccentColor(color: Int) {
        accentColor = color
        updateTints()
    }

    fun setInactiveColor(color: Int) {
        inactiveColor = color
        updateTints()
    }

    fun setDefaultBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    fun setTitleState(state: h) {
        titleState = state
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    /** Selects the tab and calls the listener, as a tap on it does. */
    fun setCurrentItem(position: Int) {
        select(position, true)
    }

    private fun select(position: Int, callListener: Boolean) {
        if (position !in items.indices) return
        val wasSelected = position == currentItem
        currentItem = position
        updateTints()
        if (callListener) listener?.onTabSelected(position, wasSelected)
    }

    private fun updateTints() {
        tabViews.forEachIndexed { index, view ->
            view.imageTintList = ColorStateList.valueOf(if (index == currentItem) accentColor else inactiveColor)
            view.isSelected = index == currentItem
        }
    }
}
