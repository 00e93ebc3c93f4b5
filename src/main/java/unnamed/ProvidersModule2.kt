/*
 * Dagger module that creates one instance of each trading context object per TradingSessionScope,
 * so every consumer within one session shares the same instance and a new session gets new ones.
 * The nested ModelBindingModule adds TutorialSession to a ViewModel map keyed by its class.
 */
package unnamed

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

@Module
class ProvidersModule2 {

    /**
     * This annotation does not include the nested module, so it takes effect only when a component
     * or another module lists it.
     */
    @Module
    class ModelBindingModule {

        @Provides
        @IntoMap
        @ViewModelKey(TutorialSession::class)
        fun bindModel(model: TutorialSession): ViewModel = model
    }

    @Provides
    @TradingSessionScope
    fun provideAnalyticsContext() = AnalyticsContext()
    @Provides
    @TradingSessionScope
    fun provideCandleContext() = CandleContext()
    @Provides
    @TradingSessionScope
    fun provideChartTypeContext() = ChartTypeContext()
    @Provides
    @TradingSessionScope
    fun provideOrderContext() = OrderContext()
    @Provides
    @TradingSessionScope
    fun provideOrderTypeContext() = OrderTypeContext()
    @Provides
    @TradingSessionScope
    fun providePendingContext() = PendingContext()
    @Provides
    @TradingSessionScope
    fun providePeriodTypeToken() = PeriodTypeToken()
    @Provides
    @TradingSessionScope
    fun provideStopLossContext() = StopLossContext()
    @Provides
    @TradingSessionScope
    fun provideInstrumentContext() = InstrumentContext()
    @Provides
    @TradingSessionScope
    fun provideTakeProfitContext() = TakeProfitContext()
    @Provides
    @TradingSessionScope
    fun provideMarginContext() = MarginContext()
    @Provides
    @TradingSessionScope
    fun provideLeverageContext() = LeverageContext()
    @Provides
    @TradingSessionScope
    fun provideVolumeContext() = VolumeContext()
}
