package unnamed

import java.util.concurrent.TimeUnit

class hm3(
        private val delegate: eo3
) {

    constructor(capacity: Int, duration: Long, timeUnit: TimeUnit)
        : this(eo3(wn3.h, capacity, duration, timeUnit))

    /**
     * Defaults to capacity 5 and a duration of 5 minutes.
     */
    constructor() : this(5, 5, TimeUnit.MINUTES)

    fun getDelegate() = delegate
}
