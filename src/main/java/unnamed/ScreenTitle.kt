/*
 * Holds a screen's title text as a single value.
 */
package unnamed

class ScreenTitle(val title: String)
