package unnamed

import io.reactivex.Observable
import javax.inject.Inject

class GetCountryUseCase @Inject constructor(
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder,
        private val countryRepository: LegalRepository
) : ObservableUseCase<Optional<CountryModel?>, Unit>(schedulerExecutor, postExecutionScheduler) {
    override fun buildObservable(params: Unit): Observable<Optional<CountryModel?>> {
        // A missing country becomes Optional.of(null) rather than an error, so subscribers must
        // handle a null value.
        return countryRepository.countriesResult
                .map { Optional.of(it.orNull()?.let { CountryMapper.mapCountry(it) }) }
                .toObservable()
    }
}
