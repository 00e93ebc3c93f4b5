package unnamed

import dagger.Module
import dagger.Provides

@Module
class BuilderBindings {

    /**
     * The method name does not need to match the concrete type it exposes. These names and types
     * differ throughout, so read the parameter type, not the name.
     */
    @Provides
    fun bindAlertBuilder(builder: TcPushIntentParser): PushIntentParser {
        return builder
    }

    @Provides
    fun bindChartBuilder(builder: TradingNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    fun bindExpiryBuilder(builder: TradeNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    fun bindPriceBuilder(builder: PushIntentMapper): PushIntentParser {
        return builder
    }

    @Provides
    fun bindFilterBuilder(builder: PriceAlertNotifier): PushIntentParser {
        return builder
    }

    @Provides
    fun bindReportBuilder(builder: NotificationParser): PushIntentParser {
        return builder
    }

    @Provides
    fun bindScheduleBuilder(builder: AlertBuilder): PushIntentParser {
        return builder
    }

    @Provides
    fun bindTimeframeBuilder(builder: FilterBuilder): PushIntentParser {
        return builder
    }

    @Provides
    fun bindSymbolBuilder(builder: AlertNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    fun bindOrderBuilder(builder: PriceAlertNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    fun bindStopBuilder(builder: DomainUpdateReceiver): PushIntentParser {
        return builder
    }

    @Provides
    fun bindLimitBuilder(builder: CalendarNotificationParser): PushIntentParser {
        return builder
    }

    @Provides
    fun bindNotifyBuilder(builder: PushMessageParser): PushIntentParser {
        return builder
    }

    @Provides
    fun bindSortBuilder(builder: PushPayloadParser): PushIntentParser {
        return builder
    }

    @Provides
    fun bindLayoutBuilder(builder: MarginCallNotifier): PushIntentParser {
        return builder
    }
}
