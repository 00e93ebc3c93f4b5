package unnamed

import javax.inject.Inject

/**
 * The live-order panel's current [ViewState], shared with the chart (which shows the pending
 * level only in the PENDING state).
 */
@TradingSessionScope
class ViewStateContext @Inject constructor() : OptionalValueSubject<ViewState>()
