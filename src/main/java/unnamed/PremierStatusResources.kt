/*
 * Maps each premier status to two Android resource ids, a drawable for its icon and a string for
 * its display name, with one branch per status.
 */
package unnamed

import com.miralio.android.pa.domain.model.PremierStatus
import com.miralio.trader.watch.R

fun PremierStatus.getIconRes(): Int {
    return when (this) {
        PremierStatus.Preferred -> R.drawable.ic_premier_preferred
        PremierStatus.Signature -> R.drawable.ic_premier_signature
        PremierStatus.Elite -> R.drawable.ic_premier_elite
    }
}

/**
 * This returns a resource id and not text, so callers resolve it through a Context.
 */
fun PremierStatus.getLocalizedNameRes(): Int {
    return when (this) {
        PremierStatus.Preferred -> R.string.premier_view_status_premier_preferred
        PremierStatus.Signature -> R.string.premier_view_status_premier_signature
        PremierStatus.Elite -> R.string.premier_view_status_premier_elite
    }
}
