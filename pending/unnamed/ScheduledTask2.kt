/*
 * Holds a named task's run time and the one queue it may join, which is set once through
 * assignQueue.
 */
package unnamed

abstract class ScheduledTask2(val name: String,
                             val daemon: Boolean = true) {
    var queue: LogContext? = null
        private set
    var time = -1L

    abstract fun nextTime(): Long

    fun assignQueue(queue: LogContext) {
        // Joining the same queue again does nothing, and joining a different one throws
        // IllegalStateException.
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    override fun toString(): String {
        return name
    }
}
