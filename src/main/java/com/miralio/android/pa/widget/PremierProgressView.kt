/*
 * Shows a 0–100 value as a horizontal line that takes that share of the view's width, plus two
 * labels: one with the value as a percentage and one with the remainder. setProgress checks the
 * value, stores it, updates both labels and asks for the line to be resized. onSizeChanged asks
 * again, so the line follows layout changes. The resize is posted rather than run at once, so it
 * reads the view's width after layout.
 */
package com.miralio.android.pa.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.miralio.trader.watch.R

class PremierProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays within 0..100 because setProgress is the only writer; it is 100 until the XML
     * attribute or a caller sets it.
     */
    private var progress = 100

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_premier_progress, this)
        // The layout must be inflated first because setProgress looks up the labels by id; routing
        // the attribute at index 0 (default 100) through setProgress makes an out-of-range XML
        // value throw during inflation.
        context.obtainStyledAttributes(attrs, R.styleable.PremierProgressView, 0, 0).apply {
            try {
                setProgress(
                    getInt(
                        0,
                        100
                    )
                )
            } finally {
                recycle()
            }
        }
    }

    private fun updateProgressLine() {
        // Example: width 300 and progress 40 give a 120 px line; before the first layout the width
        // is 0, so the line gets width 0.
        post {
            findViewById<View>(R.id.progressLine).apply {
                val params = layoutParams
                // The line's width is the progress share of this view's own width.
                params.width = (this@PremierProgressView.width.toFloat() * progress / 100f).toInt()
                // A zero width, from progress 0 or an unmeasured view, leaves the line invisible.
                visibility = if (params.width > 0) View.VISIBLE else View.INVISIBLE
                // Reassigning layoutParams requests a new layout so the changed width takes
                // effect.
                layoutParams = params
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateProgressLine()
    }

    /**
     * Example: 30 sets the labels to "30%" and "70%"; -1 or 101 throws before any state changes.
     */
    fun setProgress(progress: Int) {
        if (progress !in 0..100) {
            throw IllegalArgumentException("Progress must be >= 0 and <=100")
        }
        this.progress = progress
        updateProgressLine()
        findViewById<TextView>(R.id.progressLabel).text = "$progress%"
        findViewById<TextView>(R.id.leftProgressLabel).text = "${100 - progress}%"
    }
}
