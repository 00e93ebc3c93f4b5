/*
 * Immutable value that pairs an event name with one attribute string.
 */
package unnamed

data class MCEvent(val name: String, val attr: String)
