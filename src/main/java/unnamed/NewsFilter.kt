/*
 * Value holder for news filtering; pairs defaults to an empty list.
 */
package unnamed

data class NewsFilter(val pairs: List<String> = emptyList())
