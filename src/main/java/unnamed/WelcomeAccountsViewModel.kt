/*
 * Runs the onboarding step that records the user's choices and creates a live and a demo account.
 * Callers set step, amountTier and filters, then call createWelcomeAccounts. On the IO dispatcher
 * it sends analytics properties, saves experience and tutorial settings, may seed a watchlist and
 * may create accounts. Experiment groups and forceDemo decide which of these steps run. Results go
 * out through uiState, the accounts LiveData and successEvent, and any exception becomes an error
 * state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.AccountCreated
import com.miralio.android.pa.domain.model.ServerType
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WelcomeAccountsViewModel @Inject constructor(
    private val createWelcomeAccounts: CreateAccountsUseCase,
    private val configRepository: ConfigRepository,
    private val kycStateMachine: KycFlowController,
    private val experimentManager: ExperimentManager,
    private val config: AppSettings,
    private val userConfig: AppSettings2,
    private val forceDemo: Boolean,
    private val userCredentialStorage: CredentialsRepository
) : BaseViewModel() {
    val accounts = MutableLiveData<List<AccountModel>>()

    val successEvent = ErrorRelay<Unit>()
    var step: Int = 0
    /**
     * Index of the chosen investment range. Values 0 to 3 map to the analytics labels in
     * applyFilters, and any other value sends an empty label.
     */
    var amountTier: Int = 0
    var filters: List<SymbolCatalog.AssetFilter> = listOf()

    fun createWelcomeAccounts() {
        viewModelScope.launch(Dispatchers.IO) {
            uiState.postValue(UiState.Done)
            try {
                val group = experimentManager.resolveGroup(ExperimentManager.OnboardingExperiment)
                // The tutorial banner and prompt are enabled only for beginners in onboarding
                // variant C.
                val tutorialExperiment = isBeginnerStep() && group == ExperimentManager.Variant.C

                applyFilters()
                configRepository.setExperience(step)
                userConfig.setTutorialBanner(tutorialExperiment)
                userConfig.setAskTutorial(tutorialExperiment)
                if (!isBeginnerStep() && !forceDemo) {
                    saveFilterAmounts()
                }
                // Accounts are created unless demo is forced, except that variant B creates them
                // even then.
                if (!forceDemo || group == ExperimentManager.Variant.B) {
                    loadAccounts()
                }
                userConfig.setDonboaringEnabled(false)
                uiState.postValue(UiState.Idle)
                if (forceDemo && group == ExperimentManager.Variant.C) {
                    successEvent.postValue(Unit)
                }
            } catch (e: Exception) {
                uiState.postValue(UiState.Error(e))
            }
        }
    }

    private fun applyFilters() {
        AnalyticsTracker2.sendUserProperties(StepProperty(step))
        AnalyticsTracker2.sendUserProperties(
            FilterProperty(filters.map {
                // The majors group is reported as currencies, and every other group id is sent
                // unchanged.
                return@map if (it.getGroupId() == "majors") {
                    "currencies"
                } else {
                    it.getGroupId()
                }
            }.joinToString(","))
        )
        AnalyticsTracker2.sendUserProperties(
            PreferredInvestmentSetting(when (amountTier) {
                0 -> "50"
                1 -> "50-200"
                2 -> "200-2000"
                3 -> "2000"
                else -> ""
            })
        )
    }

    suspend fun saveFilterAmounts() {
        val allFilters = filters.map { SymbolCatalog.getGroup(it.getGroupId()) }

        if (allFilters.isEmpty()) return
        // six entries split evenly over the filters, the remainder is taken from the last one
        val remainder = 6 % allFilters.size
        // With 4 filters, collectWindow is 1 and remainder is 2. The first entry of each group is
        // taken, then the entries at indices 1 and 2 of the last group. With 7 or more filters,
        // collectWindow is 0 and only the remainder step adds entries.
        val collectWindow = 6 / allFilters.size
        val last = mutableListOf<String>()
        for (list in allFilters) {
            last.addAll(list.subList(0, min(list.size, collectWindow)))
        }

        if (remainder != 0) {
            val rest = allFilters.last()
            if (rest.size > collectWindow) {
                last.addAll(rest.subList(collectWindow, min(rest.size, collectWindow + remainder)))
            }
        }
        // Groups shorter than their share contribute fewer entries, and nothing is saved when no
        // group contributed.
        if (last.isNotEmpty()) {
            configRepository.setWatchlist(last)
        }
    }
    private fun loadAccounts() {
        // blockingFirst waits on the IO thread running this work. Any error it rethrows reaches
        // the catch in createWelcomeAccounts.
        val accounts = createWelcomeAccounts.execute(
            CreateAccountsUseCase.Params(
                realParams = buildLiveParams(),
                demoParams = createAccountParams(),
                agentId = config.getPartnerId()
            )
        ).blockingFirst()
        // first throws when nothing matches, so without both a real and a demo account the whole
        // flow ends in the error state.
        val realAccount = accounts.first { it.isRealAccount }
        val demoAccount = accounts.first { it.serverType == ServerType.DEMO }

        AnalyticsTracker2.trackEvent(AccountCreated(realAccount))
        AnalyticsTracker2.trackEvent(AccountCreated(demoAccount))
        kycStateMachine.reloadProfile()
        userConfig.disableWelcomeFlow()

        val overviewExperiment = experimentManager.resolveGroup(ExperimentManager.DemoFirstExperiment)
        // In variant B the demo account opens first with the trial filter. Every other group opens
        // the real account with the real filter.
        if (overviewExperiment == ExperimentManager.Variant.B) {
            userConfig.setAccountTypeSpinnerFilter(AccountFilter.TRIAL)

            // set to start trading
            userConfig.setShowAccountWhenStarting(demoAccount.number)
        } else {
            //set real type filter and show real account when start trade
            userConfig.setAccountTypeSpinnerFilter(AccountFilter.REAL)
            userConfig.setShowAccountWhenStarting(realAccount.number)
        }

        this.accounts.postValue(accounts)
    }

    /**
     * Demo account parameters: USD, with 2000 in the position where buildLiveParams passes
     * leverage. A missing stored credential throws at the !!, and the caller's catch turns that
     * into an error state.
     */
    fun createAccountParams(): CreateAccountsUseCase.AccountParams {
        return CreateAccountsUseCase.AccountParams(
            userCredentialStorage.getUserCredential()!!.password,
            "USD",
            2_000L)
    }

    private fun buildLiveParams(): CreateAccountsUseCase.AccountParams {
        // Beginners get the configured default leverage, or 200 when it does not parse as a
        // number. Other users get 2000.
        val maxLeverage = config.getDefaultMiniLeverage().toLongOrNull() ?: 200L
        val leverage = if (isBeginnerStep()) maxLeverage else 2_000L

        return CreateAccountsUseCase.AccountParams(
            userCredentialStorage.getUserCredential()!!.password,
            "USD",
            leverage
        )
    }

    private fun getAccountLimit() = if (isBeginnerStep()) {
        10_000
    } else {
        when (amountTier) {
            0 -> 50
            1 -> 200
            else -> 2_000
        }
    }

    /**
     * Steps 0 and 1, and any negative value, count as beginner.
     */
    fun isBeginnerStep() = step < 2
}
