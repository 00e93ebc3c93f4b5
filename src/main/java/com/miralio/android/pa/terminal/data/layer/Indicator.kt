/*
 * Describes the four chart indicator types, each with an id and a mutable enabled flag. The
 * subtypes that have parameters give defaults, which are used when a stored row has no JSON.
 * Because the class is sealed, every when over it must handle all four types.
 */
package com.miralio.android.pa.terminal.data.layer

sealed class Indicator(
    val id: String,
    var enabled: Boolean
) {

    /**
     * Has no parameters beyond enabled, which matches hasSettings returning false.
     */
    class TradingCentral(
        id: String,
        enabled: Boolean
    ) : Indicator(
        id = id,
        enabled = enabled
    )

    class MovingAverage(
        id: String,
        enabled: Boolean,
        var period: Int = 14,
        var shift: Int = 0,
        var method: String = "simple",
        var apply: String = "close"
    ) : Indicator(
        id = id,
        enabled = enabled
    )

    class BollingerBands(
        id: String,
        enabled: Boolean,
        var period: Int = 12,
        var shift: Int = 0,
        var apply: String = "close",
        var deviations: Double = 2.0
    ) : Indicator(
        id = id,
        enabled = enabled
    )

    class ParabolicSAR(
        id: String,
        enabled: Boolean,
        var step: Double = 0.02,
        var maximum: Double = 0.20
    ) : Indicator(
        id = id,
        enabled = enabled
    )
}
