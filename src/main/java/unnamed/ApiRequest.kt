/*
 * Holds one API call's method, URL and parameters, stamped with an epoch time.
 */
package unnamed

class ApiRequest(
    timestamp: Long,
    val method: String,
    val url: String,
    val params: Map<String, String>
) : EpochTimestamp(timestamp)
