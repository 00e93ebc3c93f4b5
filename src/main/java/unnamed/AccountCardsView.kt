package unnamed

/** The account cards screen driven by AccountCardsPresenter. */
interface AccountCardsView : ErrorView {
    fun showItems(cards: List<AccountSection>)
    fun setTitle(title: String?)
}
