/*
 * A filter counts as empty only with no countries and zero minVolatility.
 */
package unnamed

fun CalendarFilter.isEmpty(): Boolean {
    return countries.isEmpty() && minVolatility == 0
}
