/*
 * Gives the app's generated layout resource class a shorter name.
 */
package unnamed

typealias LayoutIds = com.miralio.trader.watch.R.layout
