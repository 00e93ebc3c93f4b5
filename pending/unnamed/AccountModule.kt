package unnamed

import androidx.lifecycle.ViewModel
import com.miralio.android.pa.presentation.account.details.AccountActivity
import com.miralio.android.pa.utils.TransitionCompleteListener
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class AccountModule {

    @Provides
    fun provideTransitionCompleteListener(activity: AccountActivity): TransitionCompleteListener {
        return TransitionCompleteListener(activity)
    }

    @Provides
    @Named
    fun provideOrdersCount(activity: AccountActivity): Int = activity.intent?.getIntExtra("orders_count", 0) ?: 0

    @Provides
    @Named
    fun provideShowOpenOrders(activity: AccountActivity): Boolean =
        activity.intent?.getBooleanExtra("show_open_orders", false) ?: false

    /**
     * Exposes the injected concrete model under the ViewModel type.
     */
    @Provides
    fun provideAccountChartViewModel(model: AccountChartViewModel): ViewModel {
        return model
    }

    @Provides
    fun provideOrderHistoryViewModel(model: OrderHistoryViewModel): ViewModel {
        return model
    }

    @Provides
    fun provideOpenOrdersViewModel(model: OpenOrdersViewModel): ViewModel {
        return model
    }

    @Provides
    fun provideRefreshAccountViewModel(model: RefreshAccountViewModel): ViewModel {
        return model
    }
}
