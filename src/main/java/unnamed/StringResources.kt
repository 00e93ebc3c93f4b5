/*
 * Lets code name the same generated string resource ids as StringResources.
 */
package unnamed

typealias StringResources = com.miralio.trader.watch.R.string
