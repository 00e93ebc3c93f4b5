package unnamed

/**
 * The analytics tab: it only shows the errors of its presenter.
 */
interface DetailsView : ErrorView
