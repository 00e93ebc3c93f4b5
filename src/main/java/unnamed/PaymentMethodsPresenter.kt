/*
 * Presents the payment methods for one payment type and account, with an optional filter to show
 * only instant methods. refresh fetches the list and switches into loadingSubject, so every later
 * setLoading call re-filters the most recent list without fetching again. The flag starts as
 * false, so the first result reaches the view unfiltered.
 */
package unnamed

import com.miralio.android.pa.analytics.PaymentMethodSelected
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

class PaymentMethodsPresenter @Inject constructor(
    private val type: PaymentType,
    @Named("accountNumber") private val accountNumber: String,
    private val getPaymentMethods: GetPaymentMethodsUseCase,
    private val profileManager: ProfileManager) : BasePresenter<PaymentMethodsView>() {


    /**
     * BehaviorSubject replays its latest value, so each new subscription from refresh filters
     * right away with the current flag.
     */
    private var loadingSubject = BehaviorSubject.createDefault<Boolean>(false)

    // When the flag is set, keeps only the methods with a zero term
    class InstantMethodsFilter(private val list: List<PaymentMethodModel>) :  io.reactivex.functions.Function<Boolean, List<PaymentMethodModel>> {
        // E.g. methods with terms 0 and 3600 seconds give both when onlyInstant is false and only
        // the first when it is true; the input order is kept.
        override fun apply(onlyInstant: Boolean): List<PaymentMethodModel> {
            val result = ArrayList<PaymentMethodModel>()
            for (method in list) {
                var include = true
                if (onlyInstant) {
                    method.termSeconds
                    include = method.termSeconds == 0L
                }
                if (include) {
                    result += method
                }
                }
            return result
            }
        }

    fun showMethod(method: PaymentMethodModel) {
        view.showMethod(method)
    }

    fun refresh() {
        view.showLoading()
        // The profile's btcAvailable value is read once per refresh call and passed with the type
        // and account number.
        getPaymentMethods.execute(GetPaymentMethodsUseCase.Param(type, accountNumber, profileManager.profile.btcAvailable))
                .applySchedulers()
                .switchMap { list -> loadingSubject.map(InstantMethodsFilter(list)) }
                .doOnNext { view.hideLoading() }
                .doOnError { view.hideLoading() }
                .subscribe(view::populate) { e -> dispatchError(e, ErrorShowType.FULLSCREEN) { refresh() } }.attachToLifecycle(this, "methods")
    }

    fun trackMethodSelected(method: PaymentMethodModel) {
        // The event carries the payment type name in lowercase and the chosen method's name.
        AnalyticsTracker2.trackEvent(PaymentMethodSelected(type.name.lowercase(Locale.getDefault()), method.name))
    }

    fun setLoading(value: Boolean) {
        // Passing true narrows the shown list to instant methods, and false shows all methods
        // again.
        loadingSubject.onNext(value)
    }


}
