package unnamed

import javax.inject.Inject

/**
 * The leverage of the order being placed in the terminal.
 */
class LeverageContext @Inject constructor() : OptionalValueSubject<Int>()
