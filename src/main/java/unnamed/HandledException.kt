/*
 * Wraps a throwable with a handled flag that can be claimed atomically, once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

public open class HandledException(
    @JvmField public val cause: Throwable,
    handled: Boolean = false
) {
    // Looked up by name through handledUpdater.
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    public val isHandled: Boolean get() = _handled != 0

    /**
     * Atomically moves the flag from 0 to 1; returns true only for the first such call, and false
     * when the flag was already set, including by the constructor.
     */
    public fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    public override fun toString(): String = "${ObjectNames.simpleClassName(this)}[$cause]"

    private companion object {
        private val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(
            HandledException::class.java, "_handled"
        )
    }
}
