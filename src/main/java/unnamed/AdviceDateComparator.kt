/*
 * Swaps the arguments when comparing dates, so later dates sort first and equal dates tie.
 */
package unnamed

import com.miralio.android.pa.domain.model.ExpertAdvice

// Orders advices newest first.
class AdviceDateComparator : Comparator<ExpertAdvice> {
    override fun compare(a: ExpertAdvice, b: ExpertAdvice): Int {
        return compareValues(b.date, a.date)
    }
}
