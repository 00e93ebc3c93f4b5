/*
 * Use case with no parameters that emits the repository's country list, mapping each entry through
 * ModelMapper.mapCountry; both executors are handed to ObservableUseCase.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class GetCountriesUseCase @Inject
constructor(schedulerExecutor: SchedulerExecutor,
            postExecutionScheduler: ComponentHolder,
            private val repository: CalendarSource) : ObservableUseCase<List<CountryModel>, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<List<CountryModel>> {
        return repository
                .getCountries()
                .map { it.map { ModelMapper.mapCountry(it) } }
                .toObservable()
    }
}
