package unnamed

/** The row of account operation buttons driven by AccountCardsPresenter2. */
interface AccountOperationsView : ErrorView {
    fun showOperations(icons: List<BaseModel>)
}
