package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlow

/**
 * Base for flows that hand out slots to their subscribers.
 */
internal abstract class SharedFlowSlots<S : MutexBase<*>> {
    /**
     * Capacity doubles from 2: 2, 4, 8, and so on.
     */
    var slots: Array<S?>? = null // allocated when needed, re-allocated when too small
        private set
    var subscriberCount = 0 // number of allocated slots
        private set
    private var index = 0 // where the search for a free slot starts (simple round-robin)

    private var subscriptionCount: JMutableStateFlow<Int>? = null

    /**
     * Returns the count of subscribers as a state flow, created on first use.
     */
    fun getSubscriptionCount(): StateFlow<Int> = synchronized(this) {
        subscriptionCount
            ?: createMutableStateFlow(subscriberCount).also { subscriptionCount = it }
    }

    @Suppress("UNCHECKED_CAST")
    public fun allocateSlot(): S {
        // This is a local copy taken under the lock, so the count is updated after the lock is
        // released.
        var subscriptionCount: JMutableStateFlow<Int>? = null
        val slot = synchronized(this) {
            val currentSlots = slots
            val freeSlots = when {
                currentSlots == null -> createSlotArray(2).also { slots = it }
                // When every entry is taken, the array grows. For example, with size 2 and 2
                // subscribers, copyOf gives size 4: the old slots are kept and the new entries are
                // null.
                subscriberCount >= currentSlots.size ->
                    currentSlots.copyOf(2 * currentSlots.size).also { slots = it }
                else -> currentSlots
            }

            // The search resumes where the last one stopped and wraps to 0, spreading allocations
            // round-robin.
            var nextIndex = index
            var slot: S
            do {
                slot = freeSlots[nextIndex] ?: createSlot().also { freeSlots[nextIndex] = it }
                nextIndex++
                if (nextIndex >= freeSlots.size) nextIndex = 0
            } while (!(slot as MutexBase<Any>).allocate(this))

            index = nextIndex
            subscriberCount++
            subscriptionCount = this.subscriptionCount
            slot
        }

        // publish the new subscriber count outside the lock
        subscriptionCount?.increment(1)
        return slot
    }

    @Suppress("UNCHECKED_CAST")
    fun freeSlot(slot: S) {
        var subscriptionCount: JMutableStateFlow<Int>? = null
        // release returns continuations to resume. They are resumed after leaving the lock, and
        // the count is published last.
        val notifyList: Array<Continuation<Unit>?> = synchronized(this) {
            val decreaseCount = --subscriberCount
            subscriptionCount = this.subscriptionCount
            if (decreaseCount == 0) index = 0 // reset fairness index, since no subscribers are left
            (slot as MutexBase<Any>).release(this)
        }
        for (cont in notifyList) {
            cont?.resume(Unit)
        }
        subscriptionCount?.increment(-1)
    }

    protected abstract fun createSlot(): S

    protected abstract fun createSlotArray(size: Int): Array<S?>

}
