/*
 * Lets ValueAnimator animate Double values by linear interpolation between start and end.
 */
package com.miralio.android.pa.terminal.account.balance

import android.animation.TypeEvaluator

object DoubleEvaluator : TypeEvaluator<Any> {

    fun interpolate(fraction: Float, startValue: Double, endValue: Double): Double {
        // Fraction 0.25 from 100.0 to 200.0 gives 125.0.
        return startValue + (endValue - startValue) * fraction
    }

    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
        // Any Number is accepted and converted to Double.
        return interpolate(fraction, (startValue as Number).toDouble(), (endValue as Number).toDouble())
    }
}
