/*
 * Holds a single PremierProgress value for a banner.
 */
package unnamed

import com.miralio.android.pa.domain.model.PremierProgress

data class PremierBanner(
        val progress: PremierProgress
)
