/*
 * Coroutine context element carrying a throwable, found through context[ElementKey] by its
 * companion key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

internal class ThrowableElement(
    @JvmField val throwable: Throwable
) : CoroutineContext.Element {

    companion object ElementKey : CoroutineContext.Key<ThrowableElement>

    override val key: CoroutineContext.Key<*> = ElementKey
}
