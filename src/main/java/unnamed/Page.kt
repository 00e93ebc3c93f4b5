/*
 * Pairs a tab title with a factory that builds its fragment.
 */
package unnamed

import androidx.fragment.app.Fragment

data class Page(
    val title: String,
    val creator: () -> Fragment
)
