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
    fun bindAlertBuilder(builder: TcPushIntentParser): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindChartBuilder(builder: TradingNotificationFactory): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindExpiryBuilder(builder: TradeNotificationFactory): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindPriceBuilder(builder: PushIntentMapper): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindFilterBuilder(builder: PriceAlertNotifier): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindReportBuilder(builder: NotificationParser): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindScheduleBuilder(builder: AlertBuilder): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindTimeframeBuilder(builder: FilterBuilder): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindSymbolBuilder(builder: AlertNotificationFactory): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindOrderBuilder(builder: PriceAlertNotificationFactory): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindStopBuilder(builder: DomainUpdateReceiver): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindLimitBuilder(builder: CalendarNotificationParser): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindNotifyBuilder(builder: PushMessageParser): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindSortBuilder(builder: PushPayloadParser): AlertNotificationFactoryContract {
        return builder
    }

    @Provides
    fun bindLayoutBuilder(builder: MarginCallNotifier): AlertNotificationFactoryContract {
        return builder
    }
}
