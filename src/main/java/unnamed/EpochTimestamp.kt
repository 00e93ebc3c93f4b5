/*
 * Serializable base type holding a single Long timestamp.
 */
package unnamed

import java.io.Serializable

abstract class EpochTimestamp(val timestamp: Long) : Serializable
