package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class GetCountriesUseCase @Inject
constructor(schedulerExecutor: SchedulerExecutor,
            postExecutionScheduler: ComponentHolder,
            private val repository: CalendarRepository) : ObservableUseCase<List<CountryModel>, Unit>(schedulerExecutor, postExecutionScheduler) {

    // Params are unused. Each repository country is mapped to a CountryModel.
    override fun buildObservable(params: Unit): Observable<List<CountryModel>> {
        return repository
                .countries()
                .map { it.map { ModelMapper.mapCountry(it) } }
                .toObservable()
    }
}
