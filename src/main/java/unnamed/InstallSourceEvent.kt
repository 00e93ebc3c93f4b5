/*
 * A user property named install_source carrying the given string value.
 */
package unnamed

class InstallSourceEvent(value: String) :
    AnalyticsProperty("install_source", value)
