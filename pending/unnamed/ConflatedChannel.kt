package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.ReceiveOrClosed
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.channels.Receive
import kotlinx.coroutines.internal.UndeliveredElementException

/**
 * The buffer holds at most one element. A new send replaces the stored one, which goes to
 * onUndeliveredElement. Senders never wait, because the buffer is never reported full.
 */
internal open class ConflatedChannel<E : Any>(
    onUndeliveredElement: OnUndeliveredElement<E>?
) : AbstractChannel<E>(onUndeliveredElement) {
    protected final override val isBufferAlwaysEmpty: Boolean get() = false
    protected final override val isBufferEmpty: Boolean get() = value === EMPTY
    protected final override val isBufferAlwaysFull: Boolean get() = false
    protected final override val isBufferFull: Boolean get() = false

    private val lock = ReentrantLock()

    /**
     * EMPTY is a sentinel, so any element can be stored and still be told apart from "no element".
     */
    private var value: Any? = EMPTY

    // result is `OFFER_SUCCESS | Closed` or the receiver's offer result
    protected override fun offerInternal(element: E): Any {
        var receive: ReceiveOrClosed<E>? = null
        // Checking for waiting receivers and storing into value share one lock. This keeps a
        // receiver that is enqueuing concurrently from missing the element.
        lock.withLock {
            val closed = closedForSend
            if (closed != null) return closed
            // if there is no element
            if (value === EMPTY) {
                // check for receivers that were waiting on empty queue
                receiveLoop@ while (true) {
                    val r = takeFirstReceiveOrPeekClosed() ?: break
                    if (r is Closed) return r
                    val token = r.tryResumeReceive(element, null)
                    if (token != null) {
                        assert { token === RESUME_TOKEN }
                        receive = r
                        break@receiveLoop
                    }
                }
            }
            // if we haven't managed to hand-off the element to a waiting receiver
            // then store it in the buffer
            if (receive == null) {
                // The new element is stored before the exception from onUndeliveredElement is
                // thrown, so the send still takes effect.
                updateValueLocked(element)?.let { throw it } // update failed
                return OFFER_SUCCESS
            }
        }
        // The hand-off completes outside the lock, so the receiver is resumed without holding it.
        receive!!.completeResumeReceive(element)
        return receive!!.offerResult
    }

    /**
     * Takes the stored element and leaves the buffer EMPTY. With nothing stored, it returns the
     * Closed token if closed for send, otherwise POLL_FAILED.
     */
    protected override fun pollInternal(): Any? {
        lock.withLock {
            // If we have an element in the buffer
            if (value !== EMPTY) {
                val result = value
                value = EMPTY
                return result
            }
            // no_elements, check if we were closed
            return closedForSend as Closed<*>? ?: POLL_FAILED
        }
    }

    /**
     * This uses the same lock as offerInternal, so enqueueing a receiver cannot interleave with
     * its check for an EMPTY buffer.
     */
    protected override fun enqueueReceiveInternal(receive: Receive<E>): Boolean = lock.withLock {
        super.enqueueReceiveInternal(receive)
    }

    /**
     * Replaces [value]; a previous element, if any, is passed to [onUndeliveredElement].
     * Returns the exception thrown by [onUndeliveredElement], if any.
     */
    fun updateValueLocked(element: Any?): UndeliveredElementException? {
        // Element is conflated -- dispose current one
        val previous = value
        val result = if (previous !== EMPTY) {
            onUndeliveredElement?.callUndeliveredElementCatchingException(previous as E)
        } else null
        value = element
        return result
    }

    /**
     * The buffer is cleared under the lock and super still runs before any callback exception is
     * rethrown.
     */
    protected override fun onCancelIdle(wasClosed: Boolean) {
        val undeliveredElementException = lock.withLock {
            updateValueLocked(EMPTY)
        }
        super.onCancelIdle(wasClosed)
        undeliveredElementException?.let { throw it }
    }

    override fun toStringInternal(): String = "(value=$value)"
}
