package unnamed

import javax.inject.Inject

/**
 * The terminal's connection state as ConnectionStatusTracker reports it; TradingPresenter shows
 * the trades once it is Success. Both must get the same instance.
 */
@TradingSessionScope
class ConnectionStateContext @Inject constructor() : OptionalValueSubject<LoadState2>()
