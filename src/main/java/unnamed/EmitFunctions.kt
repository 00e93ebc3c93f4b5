/*
 * Holds FlowCollector.emit as a suspend function value that takes the collector and the item.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

object EmitFunctions {
    val emitFunction: suspend (FlowCollector<Any>, Any) -> Unit = FlowCollector<Any>::emit
}
