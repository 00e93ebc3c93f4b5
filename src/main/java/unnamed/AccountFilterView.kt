package unnamed

/** The home screen's account filter and banners, driven by AccountFilterPresenter. */
interface AccountFilterView : ErrorView {
    /** The banners to show, in order. */
    fun setItems(items: List<Any>)

    fun showFilter(filter: AccountFilter)
}
