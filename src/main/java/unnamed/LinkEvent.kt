/*
 * An EpochTimestamp event that carries a link string alongside its timestamp.
 */
package unnamed

class LinkEvent(timestamp: Long, val link: String) : EpochTimestamp(timestamp)
