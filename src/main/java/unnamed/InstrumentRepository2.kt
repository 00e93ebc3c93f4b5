package unnamed

import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * How far the trading-analytics section of one instrument screen got loading (InstrumentModule2
 * makes one per screen); AssetDetailsViewModel follows it to show the section only when it
 * loaded something, as it does with the calendar's CalendarContext.
 */
class InstrumentRepository2 {

    val state: BehaviorRelay<LoadState> = BehaviorRelay.createDefault(LoadState.Empty)
}
