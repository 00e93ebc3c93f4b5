package unnamed

import com.miralio.android.pa.terminal.data.layer.Indicator

/**
 * The Parabolic SAR settings screen.
 */
interface ParabolicSarView : ErrorView {

    fun showIndicator(indicator: Indicator.ParabolicSAR)
}
