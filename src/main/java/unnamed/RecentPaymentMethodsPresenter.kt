/*
 * Presenter for a screen listing recently used payment methods for one payment type and account
 * number. Attaching the view calls loadMethods, whose subscription runs the methods use case again
 * each time refresh() emits into refreshSubject. Selecting a method, adding a new one and removing
 * one either forward to the view or call the remove use case, and each logs an analytics event
 * named with the payment type.
 */
package unnamed

import com.miralio.android.pa.analytics.AddNewMethodClickedEvent
import com.miralio.android.pa.analytics.RecentMethodDeletedEvent
import com.miralio.android.pa.analytics.RecentMethodSelectedEvent
import com.miralio.android.pa.analytics.RecentSelectScreenEvent
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named

class RecentPaymentMethodsPresenter @Inject constructor(
    private val type: PaymentType,
    @Named("accountNumber") private val accountNumber: String,
    private val getRecentPaymentMethods: PaymentMethodsUseCase,
    private val removeRecentPaymentMethod: RemovePaymentMethodUseCase) : BasePresenter<RecentMethodsView>() {

    /**
     * Each emission makes repeatWhen in loadMethods subscribe to the use case again, instead of
     * building a new chain.
     */
    private val refreshSubject = BehaviorSubject.create<Unit>()

    override fun attachView(view: RecentMethodsView) {
        super.attachView(view)

        loadMethods()

        AnalyticsTracker2.trackEvent(RecentSelectScreenEvent)
    }

    fun onMethodSelected(method: RecentMethodDetails) {
        AnalyticsTracker2.trackEvent(
            RecentMethodSelectedEvent(type.getName())
        )
        view.onMethodSelected(method)
    }

    fun onAddNewMethodClicked() {
        AnalyticsTracker2.trackEvent(
            AddNewMethodClickedEvent(type.getName())
        )
        view.onAccountNumberSelected(accountNumber)
    }

    fun removeMethod(method: RecentMethodDetails) {
        // The list is not reloaded here; next values are ignored, and the deletion event is logged
        // only once the use case completes.
        removeRecentPaymentMethod.execute(RemovePaymentMethodUseCase.Param(method.id))
            .subscribe(
                Consumer<Unit> { },
                ::onOuterError,
                Action {
                    AnalyticsTracker2.trackEvent(
                        RecentMethodDeletedEvent(
                            type.getName(),
                            method.paymentMethod.name
                        )
                    )
                }
            ).attachToLifecycle(this, "remove")
    }

    fun loadMethods() {
        view.showLoading()

        // hideLoading runs for every emitted list and on error; the error handler's retry calls
        // loadMethods again, so showLoading runs before the new attempt.
        getRecentPaymentMethods.execute(
            PaymentMethodsUseCase.Param(
                type,
                accountNumber
            )
        )
            .applySchedulers()
            // loads again whenever refresh() is called
            .repeatWhen { refreshSubject }
            .doOnNext { view.hideLoading() }
            .doOnError { view.hideLoading() }
            .subscribe(
                { methods ->
                    view.showRecentMethods(methods)
                },
                {
                    dispatchError(it, ErrorShowType.FULLSCREEN) {
                        loadMethods()
                    }
                }
            )
            .attachToLifecycle(this, "methods")
    }

    fun refresh() {
        // Reloads through repeatWhen on the existing subscription without calling showLoading, so
        // the view gets no loading state for refreshes.
        refreshSubject.onNext(Unit)
    }
}
