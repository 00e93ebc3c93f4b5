/*
 * Fetches countries from LegalRepository and converts each one to a CountryModel, keeping their
 * order. The mapper sits between the repository and the Observable the base use case runs.
 */
package unnamed

import com.miralio.android.pa.domain.model.Country
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class GetCountries @Inject constructor(
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder,
    private val countryRepository: LegalRepository
) : ObservableUseCase<List<CountryModel>, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<List<CountryModel>> {
        return countryRepository.getCountries()
            .map(CountryListMapper)
            .toObservable()
    }

    /**
     * Public, so it can be reused outside this use case. An empty input gives a new empty list,
     * and each call builds a fresh ArrayList.
     */
    object CountryListMapper : Function<List<Country>, List<CountryModel>> {
        override fun apply(countries: List<Country>): List<CountryModel> {
            return ArrayList<CountryModel>().apply {
                countries.forEach {
                    add(ModelMapper.mapCountry(it))
                }
            }
        }
    }

}
