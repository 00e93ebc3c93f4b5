/*
 * A singleton banner_clicked event whose type is always calculator.
 */
package com.miralio.android.pa.analytics

object CalculatorBannerClicked : BannerClicked("calculator")
