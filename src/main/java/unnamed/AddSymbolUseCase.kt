/*
 * Adds a symbol to the stored symbol list and makes it the selected terminal instrument, running
 * on the schedulers passed to the base observable use case. Params normalizes the symbol before
 * the catalog check and both writes.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

class AddSymbolUseCase @Inject constructor(
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder,
        private val symbolSettings: SymbolSettings,
        private val userConfig: AppSettings2
) : ObservableUseCase<Unit, AddSymbolUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params) = Observable.fromCallable<Unit> {
        // Symbols listed in SymbolCatalog.empty are ignored. Any other symbol is added and also
        // becomes the selected terminal instrument.
        if (!SymbolCatalog.empty.contains(params.normalizedSymbol)) {
            // blockingAwait makes the selection below run only after the add has completed, and an
            // add error leaves the callable so the selection is not changed.
            symbolSettings.addSymbol(params.normalizedSymbol).blockingAwait()
            userConfig.setTerminalSelectedInstrument(params.normalizedSymbol)
        }
    }

    data class Params(val symbol: String) {

        val normalizedSymbol: String
            get() = InstrumentUtils.stripLowerCase(symbol)

    }
}
