/*
 * Lets code name the module's generated string resource ids as StringIds.
 */
package unnamed

typealias StringIds = com.miralio.trader.watch.R.string
