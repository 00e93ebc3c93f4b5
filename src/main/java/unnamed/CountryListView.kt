package unnamed

/** The country filter dialog (CountryListDialog) driven by CountryListPresenter. */
interface CountryListView : ErrorView {
    fun showCountries(countries: List<GroupedItem<SelectableCountry<CountryModel>>>)
    fun showLoading(show: Boolean)
}
