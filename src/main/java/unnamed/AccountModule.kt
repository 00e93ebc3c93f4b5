/*
 * Dagger module for the account screen: it builds a TransitionCompleteListener around the
 * AccountActivity and reads two named values from that activity's launch intent. It also
 * contributes four view models into a multibound map of ViewModel, keyed by the class given in
 * @ViewModelKey. Each map provider just returns the instance Dagger injects, so a consumer of that
 * map can pick a model by its class.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.miralio.android.pa.presentation.account.details.AccountActivity
import com.miralio.android.pa.utils.TransitionCompleteListener
import dagger.Module
import dagger.Provides
import javax.inject.Named
import dagger.multibindings.IntoMap

@Module
class AccountModule {

    @Provides
    fun provideTransitionCompleteListener(activity: AccountActivity): TransitionCompleteListener {
        return TransitionCompleteListener(activity)
    }

    /**
     * Falls back to 0 both when the activity has no intent and when the "orders_count" extra is
     * absent.
     */
    @Provides
    @Named("initialCount")
    fun provideOrdersCount(activity: AccountActivity): Int = activity.intent?.getIntExtra("orders_count", 0) ?: 0

    /**
     * Defaults to false when the intent is null or "show_open_orders" was never put.
     */
    @Provides
    @Named("enabled")
    fun provideShowOpenOrders(activity: AccountActivity): Boolean =
        activity.intent?.getBooleanExtra("show_open_orders", false) ?: false

    @Provides
    @IntoMap
    @ViewModelKey(AccountChartViewModel::class)
    fun provideAccountChartViewModel(model: AccountChartViewModel): ViewModel {
        return model
    }

    @Provides
    @IntoMap
    @ViewModelKey(OrderHistoryViewModel::class)
    fun provideOrderHistoryViewModel(model: OrderHistoryViewModel): ViewModel {
        return model
    }

    @Provides
    @IntoMap
    @ViewModelKey(OpenOrdersViewModel::class)
    fun provideOpenOrdersViewModel(model: OpenOrdersViewModel): ViewModel {
        return model
    }

    @Provides
    @IntoMap
    @ViewModelKey(RefreshAccountViewModel::class)
    fun provideRefreshAccountViewModel(model: RefreshAccountViewModel): ViewModel {
        return model
    }
}
