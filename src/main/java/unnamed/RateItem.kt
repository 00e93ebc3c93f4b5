/*
 * Wraps a rate-me state as a list item; equality compares that state.
 */
package unnamed

import com.miralio.android.pa.presentation.rate.RateMeView

data class RateItem(val state: RateMeView.RateMeState)
