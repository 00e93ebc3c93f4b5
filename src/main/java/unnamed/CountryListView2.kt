package unnamed

/** The country picker dialog (CountryListDialog2) driven by CountryPickerPresenter. */
interface CountryListView2 : ErrorView {
    fun showCountries(countries: List<GroupedItem<CountryModel>>)
    fun setLoading(visible: Boolean)
}
