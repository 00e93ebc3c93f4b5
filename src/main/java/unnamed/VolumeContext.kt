package unnamed

/**
 * The order volume (lots) being entered in the terminal.
 */
class VolumeContext : OptionalValueSubject<Double>()
