/*
 * Wraps OkHttp's internal RealConnectionPool, which runs on the shared TaskRunner; code that needs
 * the real pool takes it from getDelegate.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

class ConnectionPool(
        private val delegate: RealConnectionPool
) {

    /**
     * capacity is the number of idle connections kept, and duration is how long one may stay idle.
     */
    constructor(capacity: Int, duration: Long, timeUnit: TimeUnit)
        : this(RealConnectionPool(TaskRunner.INSTANCE, capacity, duration, timeUnit))

    /**
     * Defaults to capacity 5 and a duration of 5 minutes.
     */
    constructor() : this(5, 5, TimeUnit.MINUTES)

    fun getDelegate() = delegate
}
