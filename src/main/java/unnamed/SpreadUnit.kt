package unnamed

/**
 * The unit an instrument's spread is shown in: points, or a currency ([CustomSpreadUnit.unit]).
 */
sealed class SpreadUnit {

    object Points : SpreadUnit()

    data class CustomSpreadUnit(val unit: String) : SpreadUnit()
}
