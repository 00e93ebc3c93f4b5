/*
 * Loads every trading-analytics article of the one injected symbol into a SymbolListView:
 * attachView starts the first load and reload repeats it after an error. Each load shows the
 * skeleton, then hides it and shows either the articles or an error.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Named

/**
 * Loads the trading-analytics articles of one instrument ([symbol]) into the list; reload()
 * tries again after an error.
 */
class TradingAnalyticsSymbolListPresenter @Inject constructor(
    @Named("symbol") private val symbol: String,
    private val tradingAnalytics: TradingAnalyticsUseCase
) : BaseDisposableViewModel<SymbolListView>() {

    override fun attachView(view: SymbolListView) {
        super.attachView(view)
        load()
    }

    fun reload() {
        load()
    }

    private fun load() {
        view.showSkeleton()
        // The symbol is the only instrument filter, with onlyLast false and no limit or offset, so
        // the whole list of its articles is requested rather than only the latest one.
        tradingAnalytics.execute(TradingAnalyticsUseCase.Params(listOf(symbol), onlyLast = false, limit = null, offset = null))
            .subscribe(
                { articles ->
                    view?.hideSkeleton()
                    view?.showItems(articles)
                },
                {
                    reportError(it)
                    view?.hideSkeleton()
                    view?.showError()
                }
            )
            .attachToLifecycle(this, "analytics")
    }
}
