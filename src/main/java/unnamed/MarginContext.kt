package unnamed

import javax.inject.Inject

/**
 * The margin of the order being placed in the terminal.
 */
class MarginContext @Inject constructor() : OptionalValueSubject<Double>()
