/*
 * Shows a country list filtered by a text query, grouped under the upper-cased first letter of
 * each name. The subscription starts when a view attaches and combines the loaded countries with
 * the latest query, so each new query re-filters the last loaded list. The subscription is tied to
 * this presenter's lifecycle.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class CountryPickerPresenter @Inject constructor(
        private val countryList: GetCountries) : BaseDisposableViewModel<CountryListView2>() {

    private val queryFilter = BehaviorSubject.createDefault<String>("")

    private fun filterCountries(list: List<CountryModel>, query: String): List<CountryModel> {
        val filtered = mutableListOf<CountryModel>()
        // Matching ignores case and checks both name and code, so "de" matches the code "DE".
        list.filterTo(filtered) { it.name.contains(query, true) || it.code.contains(query, true) }
        return filtered
    }

    private fun subscribeToCountries() {
        Observable.combineLatest(
                countryList.execute(Unit),
                queryFilter,
                BiFunction { list: List<CountryModel>, query: String -> filterCountries(list, query) })
                .map { it.map { toGroup(it) } }
                .applySchedulers()
                .doOnSubscribe { view.setLoading(true) }
                .doOnNext { view.setLoading(false) }
                .subscribe(view::showCountries, Consumer { onOuterError(it) })
                .attachToLifecycle(this)
    }

    private fun toGroup(it: CountryModel): GroupedItem<CountryModel> {
        // Assumes a non-empty name, since first() throws on an empty string.
        return GroupedItem(it, ScreenTitle(it.name.toUpperCase().first().toString()))
    }

    fun setQuery(query: String) {
        queryFilter.onNext(query)
    }

    override fun attachView(view: CountryListView2) {
        super.attachView(view)

        subscribeToCountries()
    }
}
