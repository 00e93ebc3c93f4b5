package unnamed

/**
 * A country in the country filter with its check mark; [selected] is flipped in place.
 */
class SelectableCountry<T>(val country: T, var selected: Boolean)
