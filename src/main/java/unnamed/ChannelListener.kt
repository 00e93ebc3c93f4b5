package unnamed

/**
 * Host of the "use the other app" screen: opens the chosen channel (the cross-promotion link).
 */
interface ChannelListener {
    fun startChannel(channel: Channel)
}
