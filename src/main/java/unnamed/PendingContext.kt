package unnamed

/**
 * The pending (limit/stop) price being entered in the terminal; empty while the order is a
 * market order.
 */
class PendingContext : OptionalValueSubject<Double>() {

    val isPending: Boolean
        get() = hasValue()
}
