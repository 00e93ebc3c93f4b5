/*
 * Contributes fifteen concrete types to one Dagger set multibinding of PushIntentParser, so
 * anything that injects Set<PushIntentParser> gets one element per provider below. Dagger builds
 * each concrete argument from that type's own binding and passes it in, and each method only
 * widens it to the interface. Adding or removing a parser means adding or deleting one @Provides
 * @IntoSet method here.
 */
package unnamed

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

/**
 * A component must include this module, directly or through another module, for these set
 * contributions to take effect.
 */
@Module
class BuilderBindings {

    /**
     * The method name does not need to match the concrete type it exposes. These names and types
     * differ throughout, so read the parameter type, not the name.
     */
    @Provides
    @IntoSet
    fun bindAlertBuilder(builder: TcPushIntentParser): PushIntentParser {
        // Returns the same instance unchanged. The parameter type must implement PushIntentParser,
        // or the return does not compile.
        return builder
    }

    @Provides
    @IntoSet
    fun bindChartBuilder(builder: TradingNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindExpiryBuilder(builder: TradeNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindPriceBuilder(builder: PushIntentMapper): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindFilterBuilder(builder: PriceAlertNotifier): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindReportBuilder(builder: NotificationParser): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindScheduleBuilder(builder: AlertBuilder): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindTimeframeBuilder(builder: FilterBuilder): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindSymbolBuilder(builder: AlertNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindOrderBuilder(builder: PriceAlertNotificationFactory): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindStopBuilder(builder: DomainUpdateReceiver): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindLimitBuilder(builder: CalendarNotificationParser): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindNotifyBuilder(builder: PushMessageParser): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindSortBuilder(builder: PushPayloadParser): PushIntentParser {
        return builder
    }

    @Provides
    @IntoSet
    fun bindLayoutBuilder(builder: MarginCallNotifier): PushIntentParser {
        // Because each result goes into a Set, providers that yield equal objects end up as one
        // element.
        return builder
    }
}
