package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional

/**
 * The trading analytics the chart draws for its instrument (levels and marker); null when none is
 * selected.
 */
class AnalyticsContext {

    // Starts empty, so a new listener at once learns that nothing is selected.
    private val subject = BehaviorSubject.createDefault(Optional.empty<TradingAnalytics>())

    var value: TradingAnalytics?
        get() = subject.value?.orElse(null)
        set(analytics) {
            subject.onNext(Optional.ofNullable(analytics))
        }

    fun listener(): Observable<Optional<TradingAnalytics>> = subject.hide()
}
