/*
 * Places an overlay view over one of several registered on-screen views, grows it into place and
 * can pulse its alpha. registerTarget records each target's screen bounds once. highlight picks
 * the target and click action and moves the overlay if those bounds are already known; otherwise a
 * later registerTarget for that target does the move. Screen coordinates become overlay
 * translations by subtracting the overlay's own screen location, which is read in a post after
 * attachOverlay. reset cancels the pulse and clears the target, and release also drops the
 * overlay.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import javax.inject.Inject

class HighlightController @Inject constructor() {

    /**
     * Each value keys at most one recorded position in positions.
     */
    enum class HighlightTarget {
        BuyButton,
        SellButton,
        CloseOrderButton,
        OrdersPanel
    }

    /**
     * Screen-space origin and size of a registered view, captured once at registration.
     */
    private data class ViewPosition(
            val x: Int,
            val y: Int,
            val width: Int,
            val height: Int
    )

    private var overlay: View? = null
    /**
     * overlay's x, y offset coordinates
     */
    private val overlayLocation = IntArray(2)
    /**
     * top, bottom, left, right offset for overlay
     */
    private var padding = 0
    /**
     * The first registration per target wins and later calls for it are ignored, so a view that
     * moves keeps its first coordinates.
     */
    private var positions = mutableMapOf<HighlightTarget, ViewPosition>()
    /**
     * Set by highlight; startPulse and the pulse call in moveOverlayTo need it to be non-null, and
     * reset leaves it as is.
     */
    private var clickAction: (() -> Unit)? = null
    private var animator: ValueAnimator? = null
    /**
     * Kept even while its position is unknown, so registerTarget can move the overlay once the
     * view arrives.
     */
    private var target: HighlightTarget? = null

    /**
     * pulses the overlay's alpha while a click action and a target are set
     */
    fun startPulse() {
        // Returns without animating if the action, target or overlay is missing or the overlay is
        // not VISIBLE.
        val action = clickAction ?: return
        target ?: return
        val overlay = overlay ?: return
        if (overlay.visibility != View.VISIBLE) return
        // 300 ms per leg, 4 repeats in REVERSE mode gives 5 legs (0.6→1→0.6→1→0.6→1), ending fully
        // opaque after about 1.5 s.
        val animator = ValueAnimator.ofFloat(0.6f, 1f).apply {
            duration = 300
            repeatCount = 4
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { anim ->
                val alpha = anim.animatedValue as Float
                this@HighlightController.overlay?.run {
                    setAlpha(alpha)
                    setAlpha(alpha)
                }
            }
        }
        animator.start()
        // Kept so reset and moveOverlayTo can cancel it before another highlight.
        this.animator = animator
    }

    fun reset() {
        animator?.cancel()
        target = null
        overlay?.run {
            hide()
        }
    }

    fun release() {
        reset()
        overlay = null
    }

    fun registerTarget(view: View, type: HighlightTarget) {
        if (positions.containsKey(type)) return
        val pos = IntArray(2)
        view.getLocationOnScreen(pos)
        val p = ViewPosition(pos[0], pos[1], view.width, view.height)
        positions[type] = p
        // Covers highlight having been called for this target before its view was registered.
        if (target == type) moveOverlayTo(p)
    }

    /**
     * attach a square to highlight view
     */
    fun attachOverlay(highlightOverlay: View) {
        overlay = highlightOverlay
        // Extra margin in pixels on every side of the highlighted view.
        padding = highlightOverlay.context.dpToPx(3)
        reset()
        // Until this runnable runs, overlayLocation holds its earlier values, starting at 0,0.
        highlightOverlay.post {
            highlightOverlay.getLocationOnScreen(overlayLocation)
        }
    }

    fun highlight(type: HighlightTarget, action: (() -> Unit)? = null) {
        clickAction = action
        target = type
        // The listener runs the action given to this call; with a null action, taps do nothing.
        overlay?.setOnClickListener {
            action?.invoke()
        }
        val pos = positions[type] ?: return
        moveOverlayTo(pos)
    }

    private fun moveOverlayTo(p: ViewPosition) {
        animator?.cancel()
        // Example: target at (200,500), overlay at (0,80), padding 8 px gives translation
        // (192,412) and size (width+16)×(height+16).
        var x = p.x - overlayLocation[0].toFloat()
        var y = p.y - overlayLocation[1].toFloat()
        overlay?.run {
            translationX = x - padding
            translationY = y - padding
            layoutParams = FrameLayout.LayoutParams(p.width + 2 * padding, p.height + 2 * padding)

            // Starts at zero scale so the animation below grows it to full size over 500 ms.
            val scale = 0f
            scaleX = scale
            scaleY = scale
            alpha = 0.7f
            show()

            animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(500)
                    .start()

            if (clickAction != null) {
                startPulse()
            }
        }
    }
}
