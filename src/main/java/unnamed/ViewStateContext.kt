package unnamed

/**
 * The live-order panel's current [ViewState], shared with the chart (which shows the pending
 * level only in the PENDING state).
 */
class ViewStateContext : OptionalValueSubject<ViewState>()
