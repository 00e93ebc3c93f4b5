/*
 * Carries a mutable flag in a coroutine context under its companion key; the flag starts false and
 * is shared by whatever holds this element.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

internal class FlagCoroutineContext: AbstractCoroutineContextElement(ContextKey) {

    companion object ContextKey : CoroutineContext.Key<FlagCoroutineContext>

    @JvmField
    var enabled: Boolean = false

}
