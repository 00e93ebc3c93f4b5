/*
 * Default price formatter that passes any Number unchanged to DisplayFormats' generic price
 * format.
 */
package com.miralio.android.pa.terminal.chart

import unnamed.DisplayFormats

object PriceFormatter : ((Number) -> String) {

    override fun invoke(price: Number): String {
        return DisplayFormats.toPriceFormat(price)
    }
}
