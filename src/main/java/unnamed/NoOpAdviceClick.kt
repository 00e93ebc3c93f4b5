/*
 * Stateless do-nothing callback, ExpertAdviceDelegate's default onAdviceClick, so clicks are
 * ignored until it is replaced.
 */
package unnamed

import com.miralio.android.pa.domain.model.ExpertAdvice

internal object NoOpAdviceClick : (ExpertAdvice) -> Unit {
    override fun invoke(p1: ExpertAdvice) {
    }
}
