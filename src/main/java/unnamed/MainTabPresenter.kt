/*
 * Presents the main tab screen by wiring RxJava streams to the view, each attached to the
 * lifecycle, with some under a tag so they can be detached on their own. initialize sets up the
 * long-lived streams once: KYC flow handling, sign-out detection, partner settings, tab navigation
 * and analytics. subscribeAll and disposeSubscriptions start and stop the tagged streams for
 * trading accounts, watchlist and margin call. A coroutine scope runs the one suspend call, the
 * cross-promotion upload. destroy releases the lifecycle, disconnects the terminal and cancels
 * that scope.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.service.RefreshDataService
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.KycFlowController.FlowEvent
import unnamed.KycFlowController.FlowProgress

class MainTabPresenter @Inject constructor(
        private val tabContext: EventSubjectHolder,
        private val loginManager: OAuthManager,
        private val config: AppSettings,
        private val getTradingAccounts: GetAccountsUseCase,
        private val userConfig: AppSettings2,
        private val profileManager: ProfileManager,
        private val configRepository: ConfigRepository,
        private val kycStateMachine: KycFlowController,
        private val terminalProvider: AccountSessionManager,
        private val instrumentProvider: InstrumentProvider,
        private val watchListComponentInitializer: WatchListComponentInitializer,
        private val marginCallContext: AccountEventBus,
        private val getAccount: GetAccountUseCase,
        private val getPartner: LoadPartnersUseCase,
) : BaseDisposableViewModel <ListScreenView>() {

    // Failures inside launched coroutines are logged instead of crashing
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, throwable -> lifecycle.error(throwable) })

    /**
     * Only the first emission is used. An empty stream reaches onInnerError through firstOrError.
     * The tag lets disposeSubscriptions drop this subscription.
     */
    private fun loadTradingAccounts() {
        getTradingAccounts.execute(Unit)
                .firstOrError()
                .subscribe({ view.showItems(it) }, this::onInnerError)
                .run {
                    attachToLifecycle(this@MainTabPresenter, tag = "trading_accounts")
                }
    }

    /**
     * Each emitted instrument result only switches the view to its loading state. The instruments
     * themselves are not passed to the view here.
     */
    private fun loadWatchlist(){
        instrumentProvider.getInstruments()
            .applySchedulers()
            .subscribe({ view.showLoading() }, this::onInnerError)
            .run {
                attachToLifecycle(this@MainTabPresenter, tag = "watchlist")
            }
    }

    fun startWatchList() {
        watchListComponentInitializer.start()
    }

    /**
     * Call once per presenter: the subscriptions below have no tag, so repeated calls would stack
     * duplicates.
     */
    fun initialize() {
        kycStateMachine.observeFlow()
                .applySchedulers()
                .doOnNext {
                    when (it) {
                        is FlowProgress.FlowCancelled -> {
                            // The user is reloaded only when all four hold: the flow was
                            // cancelled, the event was a login, the build is white-label, and the
                            // profile phone is not verified.
                            if (it.cancelled && it.event is FlowEvent.LoginEvent && config.isWhiteLabelBuild() && !profileManager.profile.phoneVerified()) {
                                loginManager.reloadUser()
                            }
                        }
                        else -> {}
                    }
                }
                .subscribe({}, { lifecycle.error(it) })
                .run { attachToLifecycle(this@MainTabPresenter) }

        config.markMainScreenShown()

        // Nothing is uploaded on broker builds or when no cross-promotion value is stored.
        if (!config.isBrokerBuild && config.getCrossPromotion() != null) {
            // The value is cleared only after setCrossPromotion returns. A failure leaves it set for the
            // next initialize, and the scope handler logs the error.
            scope.launch {
                configRepository.setCrossPromotion(config.getCrossPromotion()!!)
                config.setCrossPromotion(null)
            }
        }

        // Waits for the first empty user Optional (signed out), hides the loading view once, then
        // completes.
        loginManager.observeUser()
                .filter { !it.isPresent }
                .firstElement()
                .applySchedulers()
                .subscribe({ view.hideLoading() }, this@MainTabPresenter::onOuterError)
                .run { attachToLifecycle(this@MainTabPresenter) }

        getPartner.execute(Unit)
                .firstOrError()
                .subscribe({ partner ->
                    userConfig.setPartnerLink(partner.link)
                    userConfig.setPartnerAgent(partner.agent)
                    // The country goes to analytics unchanged but is stored lowercased with the
                    // default locale, for example "DE" is tracked as "DE" and saved as "de".
                    partner.country?.let { country ->
                        AnalyticsTracker2.sendUserProperties(AnalyticsProperty("country", country))
                        userConfig.setCountry(country.toLowerCase())
                    }
                }, { onInnerError(it) })
                .run { attachToLifecycle(this@MainTabPresenter, tag = "partner") }

        // Every tab event navigates the view. This subscription is untagged, so
        // disposeSubscriptions leaves it running.
        tabContext.subject
                .subscribe(super.view::navigateTo, this::onInnerError)
                .run { attachToLifecycle(this@MainTabPresenter) }

        RefreshDataService.refreshInvoices()

        // A profile without a country is checked as an empty string.
        val paymentAvailabilityProperty = PaymentAvailabilityProperty(config.isPaymentPlatformAvailable(profileManager.profile.country ?: ""))
        AnalyticsTracker2.sendUserProperties(paymentAvailabilityProperty)
    }

    /**
     * Each account number is resolved synchronously with blockingFirst inside map. onErrorReturn
     * turns any error into one empty Optional and then ends the stream, so a failed lookup stops
     * margin-call updates until subscribeAll runs again. An empty result shows nothing.
     */
    private fun observeMarginCall() {
        marginCallContext.observeAccount()
            .map { number ->
                getAccount.execute(GetAccountUseCase.Params(number))
                    .map { Optional.of(it) }
                    .blockingFirst()
            }.onErrorReturn { Optional.empty() }
            .applySchedulers()
            .subscribe({ it.orNull?.run(view::showItem) }, this::onInnerError)
            .run{ attachToLifecycle(this@MainTabPresenter, tag = "margin_call") }
    }

    /**
     * Only these two tags are detached. Untagged subscriptions stay until destroy.
     */
    fun disposeSubscriptions() {
        detachFromLifecycle(name = "trading_accounts")
        detachFromLifecycle(name = "margin_call")
    }

    fun subscribeAll() {
        loadTradingAccounts()
        loadWatchlist()
        observeMarginCall()
    }

    fun stopWatchList() {
        watchListComponentInitializer.stop()
    }

    /**
     * Cancelling the scope stops an unfinished cross-promotion upload, and the stored value then
     * stays set.
     */
    override fun destroy() {
        super.destroy()
        terminalProvider.disconnect()
        scope.cancel()
    }
}
