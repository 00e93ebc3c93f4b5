/*
 * Draws a row of codeLength dots, filling one per entered digit, and keeps the digits in a list.
 * addDigit and removeLastDigit keep the count between 0 and codeLength, notify the optional
 * listener and redraw. clearCode empties the list and redraws without notifying. Count, radius and
 * both colors come from styled attributes, and the shake animation is loaded on the first
 * clearWithShake.
 */
package com.miralio.android.pa.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.miralio.trader.watch.R
import java.util.LinkedList

internal class PinCodeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  fun interface CodeChangeListener {
    fun onCodeChanged()
  }

  var emptyPaint = Paint().apply {
    style = Paint.Style.FILL
    isAntiAlias = true
  }

  var filledPaint = Paint().apply {
    style = Paint.Style.FILL
    isAntiAlias = true
  }

  var codeLength = 4
  var dotRadius = 4f

  private var codeChangeListener: CodeChangeListener? = null

  private val code = LinkedList<Int>()

  init {
    context.obtainStyledAttributes(attrs, R.styleable.PinCodeView, 0, 0).apply {
      try {
        // Indices 3 and 2 give the dot count and radius; the default radius is 4 dp in pixels, for
        // example 8 px at density 2.
        codeLength = getInt(3, 4)
        dotRadius = getDimension(
          2,
          4f * context.resources.displayMetrics.density
        )
        emptyPaint.color = getColor(0, Color.GRAY)
        filledPaint.color = getColor(1, Color.BLACK)
      } finally {
        recycle()
      }
    }

  }

  fun removeLastDigit() {
    if (code.isNotEmpty()) {
      code.removeLast()
      codeChangeListener?.onCodeChanged()
      invalidate()
    }
  }

  /**
   * True only when the code is exactly full.
   */
  fun isComplete(): Boolean {
    return code.size == codeLength
  }

  /**
   * A digit offered when the code is full is ignored and the listener is not called.
   */
  fun addDigit(digit: Int) {
    if (code.size < codeLength) {
      code.add(digit)
      codeChangeListener?.onCodeChanged()
      invalidate()
    }
  }

  fun clearCodeChangeListener() {
    codeChangeListener = null
  }

  fun clearCode() {
    code.clear()
    invalidate()
  }

  fun clearWithShake() {
    clearCode()
    startAnimation(shakeAnimation)
  }

  private val shakeAnimation: Animation by lazy {
    AnimationUtils.loadAnimation(context, R.anim.shake)
  }


  /**
   * Returns a new array, so callers cannot change the stored digits through it.
   */
  fun getCode(): IntArray = code.toIntArray()

  /**
   * Joins the digits with no separator, so [1, 2, 3, 4] gives 1234.
   */
  fun getCodeAsString(): String = getCode().joinToString("")

  fun getCodeSize(): Int = code.size

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    val centerY = height.div(2f)
    // Horizontal room between the first and last dot centers.
    val totalSpace = (width - paddingLeft - paddingRight - dotRadius * 2)

    for (i in 0 until codeLength) {
      // Centers are spread evenly over that room: width 200, no padding and radius 10 give
      // totalSpace 180, and with four dots the centers fall at x = 10, 70, 130 and 190. Dots whose
      // index is below the code size use the filled paint.
      canvas.drawCircle(
        paddingLeft + dotRadius + totalSpace.toInt() * i / (codeLength - 1),
        centerY,
        dotRadius,
        if (code.size > i) filledPaint else emptyPaint
      )
    }
  }

  fun setCodeChangeListener(listener: CodeChangeListener) {
    this.codeChangeListener = listener
  }
}
