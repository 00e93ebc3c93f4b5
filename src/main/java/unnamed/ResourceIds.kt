/*
 * Gives this package a short name for another module's generated R.id view-id constants.
 */
package unnamed

typealias ResourceIds = com.miralio.trader.watch.R.id
