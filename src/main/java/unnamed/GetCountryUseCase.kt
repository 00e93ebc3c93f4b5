package unnamed

import java.util.Optional
import io.reactivex.Observable
import javax.inject.Inject

class GetCountryUseCase @Inject constructor(
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder,
        private val countryRepository: LegalRepository
) : ObservableUseCase<Optional<CountryModel>, Unit>(schedulerExecutor, postExecutionScheduler) {
    override fun buildUseCaseObservable(params: Unit): Observable<Optional<CountryModel>> {
        // A missing country becomes an empty Optional rather than an error, so subscribers must
        // handle a null value.
        return countryRepository.countriesResult
                .map { Optional.ofNullable(it.orNull()?.let { ModelMapper.mapCountry(it) }) }
                .toObservable()
    }
}
