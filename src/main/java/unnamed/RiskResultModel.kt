/*
 * Holds one risk distance, open price and keyboard Model together for the risk check.
 */
package unnamed

import unnamed.TakeProfitKeyboard.Model

class RiskResultModel(
        val risk: Double,
        val price: Double,
        val model: Model
)
