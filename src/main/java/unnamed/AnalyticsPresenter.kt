package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The terminal's analytics panel: loads the trading analytics (forecasts) of the instrument the
 * terminal shows, again whenever it changes, and puts the one the user selects on the chart
 * (AnalyticsContext).
 */
class AnalyticsPresenter @Inject constructor(
    private val instrumentContext: InstrumentContext,
    private val analyticsContext: AnalyticsContext,
    private val repository: TradingAnalyticsRepository
) : BasePresenter<AnalyticsView>() {

    private val disposables = CompositeDisposable()
    private var analytics: List<TradingAnalytics> = emptyList()

    override fun attachView(view: AnalyticsView) {
        super.attachView(view)
        disposables.add(
            instrumentContext.listener()
                .filter { it.isPresent }
                .map { it.get().symbol }
                .distinctUntilChanged()
                .doOnNext { this.view?.clear() }
                .switchMap { symbol ->
                    repository.getForecasts(symbol).subscribeOn(Schedulers.io()).toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { showError(it) }
                        .onErrorResumeNext(Observable.empty())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    analytics = list
                    this.view?.showAnalytics(list)
                }, { showError(it) })
        )
    }

    /** The analytics with [id] goes on the chart; null takes it off. */
    fun selectTimeFrame(id: Int?) {
        analyticsContext.value = id?.let { wanted -> analytics.firstOrNull { it.id == wanted } }
    }

    override fun destroy() {
        disposables.clear()
        super.destroy()
    }
}
