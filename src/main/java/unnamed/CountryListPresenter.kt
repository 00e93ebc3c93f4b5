/*
 * Presents a searchable country list with per-country selection, grouped by first letter.
 * Attaching a view loads the countries and marks them selected from the injected codes. It caches
 * them in selectableCountries, then re-filters that cache each time querySubject emits. selectAll
 * and deselectAll change the cached flags and re-emit an empty query so the view re-renders, while
 * setCountrySelected only changes one flag.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class CountryListPresenter @Inject constructor(
    private val countryList: GetCountriesUseCase,
    private val selectedCountryCodes: List<String>
) : BaseDisposableViewModel<CountryListView>() {

    /**
     * Starting with an empty query lets the list appear in full as soon as countries load, because
     * the subject replays its latest query to each new subscription.
     */
    private val querySubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    private var selectableCountries: List<SelectableCountry<CountryModel>> = emptyList()

    // An empty list means every country is selected
    fun getSelectedCountries() =
        selectableCountries
            .filter { it.selected }
            .map { it.country }
            .takeIf { it.size != selectableCountries.size }
            .orEmpty()

    override fun attachView(view: CountryListView) {
        super.attachView(view)
        loadCountries()
    }

    private fun group(country: SelectableCountry<CountryModel>): GroupedItem<SelectableCountry<CountryModel>> {
        // Groups countries by the uppercased first letter of their name, so "brazil" goes under
        // "B". An empty name makes first() throw.
        val firstCharUpperCase = country.country.name.toUpperCase().first().toString()
        val groupName = ScreenTitle(firstCharUpperCase)
        return GroupedItem(country, groupName)
    }

    /**
     * If countries emit again, switchMap drops the old query stream. The loading indicator is
     * shown on subscribe and hidden on every emitted list.
     */
    private fun loadCountries() = countryList.execute(Unit)
        .map { countries ->
            val isNoFilters = selectedCountryCodes.isEmpty()
            countries.map { country ->
                val isSelected = isNoFilters || country.code in selectedCountryCodes
                SelectableCountry(country, isSelected)
            }
        }
        .doOnNext { selectableCountries = it }
        .switchMap { list -> querySubject.map { query -> filter(list, query) } }
        .map { list -> list.map { group(it) } }
        .applySchedulers()
        .doOnSubscribe { view.showLoading(true) }
        .doOnNext { view.showLoading(false) }
        .subscribe(Consumer(view::showCountries), { onOuterError(it) })
        .attachToLifecycle(this)

    fun selectAll() {
        selectableCountries.forEach { it.selected = true }
        // Emitting an empty query reruns filter over the changed cache, which clears any active
        // search and shows the new flags.
        querySubject.onNext("")
    }

    fun deselectAll() {
        selectableCountries.forEach { it.selected = false }
        querySubject.onNext("")
    }

    fun onQueryChanged(query: String) {
        querySubject.onNext(query)
    }

    fun setCountrySelected(country: CountryModel, selected: Boolean) {
        // Matches by code, not by identity. An unknown code is ignored.
        selectableCountries.firstOrNull { it.country.code == country.code }?.selected = selected
    }

    /**
     * Does a case-insensitive substring match on name or code, so an empty query keeps every
     * country.
     */
    private fun filter(list: List<SelectableCountry<CountryModel>>, query: String) = list
            .filter { country ->
                country.country.name.contains(query, ignoreCase = true) ||
                        country.country.code.contains(query, ignoreCase = true)
            }
}
