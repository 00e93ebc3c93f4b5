/*
 * Turns a swipe toward the start edge on RecyclerView rows into a strip of tappable icon buttons
 * drawn behind the row. Subclasses fill each row's buttons in createButtons, which onChildDraw
 * calls once per adapter position and caches. When a swipe completes, onSwiped makes that
 * position's cached list the active buttons and empties the cache. A touch listener sends taps
 * inside the swiped row through a gesture detector to those buttons, and closes the row on touches
 * elsewhere. Rows to close go into a deduplicating queue, which notifyRecoveredItems drains into
 * notifyItemChanged calls.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Queue
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

abstract class SwipeActionCallback(private val recyclerView: RecyclerView) : ItemTouchHelper.SimpleCallback(0, 16) {
    private val context: Context = recyclerView.context
    /**
     * Buttons of the row that is currently open; onSwiped replaces them and the tap handler
     * searches them.
     */
    private var buttons: MutableList<SwipeButton> = ArrayList()
    /**
     * Buttons built while drawing, keyed by adapter position, so createButtons runs once per row
     * until the cache is cleared.
     */
    private var buttonCache: MutableMap<Int, MutableList<SwipeButton>>
    private var buttonWidth: Float
    private lateinit var gestureDetector: GestureDetector
    private lateinit var recoverQueue: Queue<Int>

    /**
     * Adapter position of the open row; -1 means none, and then the touch listener ignores every
     * event.
     */
    private var swipedPosition = -1
    /**
     * Starts at 0.5 and is recomputed in onSwiped from the button count.
     */
    private var swipeThreshold = 0.5f

    class SwipeButton(
        context: Context,
        iconRes: Int,
        private val color: Int,
        private val clickListener: SwipeButtonListener
    ) {
        private val icon: Drawable
        private val padding: Int
        private val paint: Paint
        var bounds: RectF? = null
        var position: Int = 0

        init {
            this.icon = ContextCompat.getDrawable(context, iconRes)!!
            this.padding = DimensionUtils.dpToPx(8f, context)
            this.paint = Paint()
        }

        fun drawButton(canvas: Canvas, rectF: RectF, position: Int) {
            this.paint.color = this.color
            canvas.drawRect(rectF, this.paint)
            // The icon is a square as wide as the button minus padding on both sides, centred
            // vertically; a 132-wide, 150-tall rect with padding 24 gives an 84 icon starting 33
            // below the top.
            val width = rectF.width() - this.padding * 2.0
            val top = rectF.top + (rectF.height() - width) / 2.0
            this.icon.setBounds(
                rectF.left.toInt() + this.padding,
                top.toInt(),
                rectF.right.toInt() - this.padding,
                width.toInt() + top.toInt()
            )
            // Bounds and position are updated only when the icon has a positive size; otherwise
            // bounds from an earlier draw, if any, stay in place.
            if (icon.getBounds().height() > 0 && icon.getBounds().width() > 0) {
                icon.draw(canvas)
                bounds = rectF
                this.position = position
            }
        }

        fun handleTap(x: Float, y: Float): Boolean {
            if (this.bounds != null && this.bounds!!.contains(x, y)) {
                this.clickListener.onClick(position)
                return true
            }
            return false
        }
    }

    interface SwipeButtonListener {
        fun onClick(pos: Int)
    }

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
            val iterator = buttons.iterator()
            while (iterator.hasNext() && !iterator.next().handleTap(motionEvent.x, motionEvent.y));
            // Any confirmed tap, whether or not it hit a button, closes the open row by queuing it
            // for redraw.
            recoverQueue.add(swipedPosition)
            swipedPosition = -1
            notifyRecoveredItems()
            return true
        }
    }

    private val touchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            val point: Point
            if (swipedPosition < 0) {
                return false
            }
            // Raw screen coordinates are used because they are compared with the row's global
            // visible rect.
            point = Point(motionEvent.rawX.toInt(), motionEvent.rawY.toInt())
            val swipedViewHolder =
                recyclerView.findViewHolderForAdapterPosition(swipedPosition)
            if (swipedViewHolder == null) {
                return false
            }
            val rect = Rect()
            swipedViewHolder.itemView.getGlobalVisibleRect(rect)
            if (motionEvent.action == 0 || motionEvent.action == 1 || motionEvent.action == 2) {
                // Only the row's vertical band is checked: a touch inside it goes to the gesture
                // detector, while one above or below closes the row.
                if (rect.top < point.y && rect.bottom > point.y) {
                    gestureDetector.onTouchEvent(motionEvent)
                } else {
                    recoverQueue.add(swipedPosition)
                    swipedPosition = -1
                    notifyRecoveredItems()
                }
            }
            // Never consumes the event, so RecyclerView and ItemTouchHelper still receive every
            // touch.
            return false
        }
    }

    init {
        this.buttonWidth = DimensionUtils.dpToPx(44f, this.context).toFloat()
        this.buttons = ArrayList()
        this.gestureDetector = GestureDetector(this.context, this.gestureListener)
        recyclerView.setOnTouchListener(this.touchListener)
        this.buttonCache = HashMap()
        // Deduplicating queue, so a position queued twice is redrawn once.
        this.recoverQueue = UniqueIntList()
        attachToRecyclerView()
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return this.swipeThreshold
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // Lowers the minimum fling speed to a tenth of the default, so slower flings still count
        // as swipes.
        return defaultValue * 0.1f
    }

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        return defaultValue * 5.0f
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val adapterPosition = viewHolder.getAdapterPosition()
        val itemView = viewHolder.itemView
        // Rows without an adapter position store that negative value and return early, which also
        // skips the superclass translation.
        if (adapterPosition < 0) {
            this.swipedPosition = adapterPosition
            return
        }
        var swipeDx = dX
        // Buttons are drawn only for the given action state while the row moves toward the start
        // edge for the current layout direction.
        if (actionState == 1 && (isLtr() && dX < 0.0f || !isLtr() && dX > 0.0f)) {
            var buttonList: MutableList<SwipeButton> = ArrayList()
            if (!this.buttonCache.containsKey(adapterPosition)) {
                createButtons(viewHolder, buttonList)
                this.buttonCache[adapterPosition] = buttonList
            } else {
                buttonList = this.buttonCache[adapterPosition]!!
            }
            // Scales the translation so a full-width drag reveals exactly the total button width:
            // 2 buttons of 132 on a 1080 row with dX -540 give -540*2*132/1080 = -132.
            swipeDx = ((dX * (buttonList.size.toFloat())) * this.buttonWidth) / itemView.width.toFloat()
            drawButtons(canvas, itemView, buttonList, adapterPosition, swipeDx)
        }
        // The scaled dX is passed on, so the row slides only as far as its buttons.
        super.onChildDraw(canvas, recyclerView, viewHolder, swipeDx, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    abstract fun createButtons(viewHolder: RecyclerView.ViewHolder, buttons: MutableList<SwipeButton>)

    fun isLtr(): Boolean {
        return ViewCompat.getLayoutDirection(this.recyclerView) == 0
    }

    fun attachToRecyclerView() {
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    /* Lays the buttons out side by side, starting at the item's right edge in LTR and at its left edge otherwise. */
    fun drawButtons(
        canvas: Canvas,
        itemView: View,
        list: MutableList<SwipeButton>,
        position: Int,
        dX: Float
    ) {
        var x = if (isLtr()) itemView.right.toFloat() else 0.0f
        // In LTR, dX is negative, so each step moves left from the right edge: right 1080, dX -132
        // and 2 buttons give rects 1014–1080 and 948–1014.
        val width = dX / list.size
        for (button in list) {
            val left = if (isLtr()) x + width else x
            val right = if (isLtr()) x else x + width
            button.drawButton(
                canvas,
                RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()),
                position
            )
            x += width
        }
    }

    @Synchronized
    fun notifyRecoveredItems() {
        // Drains the whole queue and skips the -1 "no row" marker that closing code may enqueue.
        while (!this.recoverQueue.isEmpty()) {
            val position = this.recoverQueue.poll()
            if (position > -1) {
                recyclerView.adapter!!.notifyItemChanged(position)
            }
        }
    }

    /**
     * Forces createButtons to run again for each row on its next draw.
     */
    fun clearButtonCache() {
        this.buttonCache.clear()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.getAdapterPosition()
        // A different row that was open before is queued for redraw so it closes.
        if (this.swipedPosition != position) {
            this.recoverQueue.add(this.swipedPosition)
        }
        this.swipedPosition = position
        // Reuses the buttons drawn for this row; with none cached, the active list is emptied
        // instead.
        if (this.buttonCache.containsKey(swipedPosition)) {
            buttons = buttonCache[swipedPosition]!!
        } else {
            this.buttons.clear()
        }
        // Cleared so that every row rebuilds its buttons on its next draw.
        this.buttonCache.clear()
        // The threshold grows with the buttons: 2 buttons of width 132 give 0.5*2*132 = 132.
        this.swipeThreshold = (0.5f * (this.buttons.size.toFloat())) * this.buttonWidth
        notifyRecoveredItems()
    }
}
