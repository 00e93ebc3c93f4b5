package unnamed

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

@Module
class ProvidersModule2 {

    @Module
    class ModelBindingModule {

        /**
         * Injects TutorialSession wherever a ViewModel is requested.
         */
        @Provides
        @IntoMap
        @ViewModelKey(TutorialSession::class)
        fun bindModel(model: TutorialSession): ViewModel = model
    }

    /**
     * These providers are unscoped, so each injection gets a new context instance. Holders share
     * one only if a scope is added.
     */
    @Provides
    fun provideAnalyticsContext() = AnalyticsContext()
    @Provides
    fun provideCandleContext() = CandleContext()
    @Provides
    fun provideChartTypeContext() = ChartTypeContext()
    @Provides
    fun provideOrderContext() = OrderContext()
    @Provides
    fun provideOrderTypeContext() = OrderTypeContext()
    @Provides
    fun providePendingContext() = PendingContext()
    @Provides
    fun providePeriodTypeToken() = PeriodTypeToken()
    @Provides
    fun provideStopLossContext() = StopLossContext()
    @Provides
    fun provideInstrumentContext() = InstrumentContext()
    @Provides
    fun provideTakeProfitContext() = TakeProfitContext()
    @Provides
    fun provideMarginContext() = MarginContext()
    @Provides
    fun provideLeverageContext() = LeverageContext()
    @Provides
    fun provideVolumeContext() = VolumeContext()
}
