/*
 * Builds the banner list and the account-type filter selection for an account filter screen.
 * Attaching a view does three things: it shows every filter the shared filter context emits,
 * starts the premier progress load, and on standalone builds starts an update check. It then
 * builds the banner list, and each load rebuilds the list again when its result arrives.
 * updateFilterList reads hasUpdate and the premier progress subject, which those loads write.
 */
package unnamed

import io.reactivex.Single
import javax.inject.Inject

class AccountFilterPresenter @Inject constructor(
    private val groupFilterContext: AssetGroupContext,
    private val searchContext: SearchContext,
    private val userConfig: AppSettings2,
    private val appConfig: AppSettings,
    private val accountFilterContext: AccountFilterContext,
    private val getAccountTypeSpinnerFilters: AccountFilterCountsUseCase,
    private val premierContext: PremierContext,
    private val apkInfo: AppSettings,
    private val getPremierProgress: GetPremierProgressUseCase
) : BasePresenter<AccountFilterView>() {

    /**
     * Written only by checkForUpdate; when true, the update banner heads the list.
     */
    private var hasUpdate = false

    fun loadAll() {
        loadAccountTypeFilters()
        updateFilterList()
    }

    private fun loadAccountTypeFilters() {
        // Only the first element of each emitted pair is kept as a candidate filter.
        getAccountTypeSpinnerFilters.execute(Unit)
                .map { pairs -> pairs.map { it.first } }
                .subscribe(
                        // success
                        { accountTypeFilters ->
                            val pick = pickDefaultFilter(accountTypeFilters)
                            // Null only when no filters came back, and the current selection then
                            // stays as it is.
                            if (pick != null) {
                                accountFilterContext.select(pick)
                            }
                        },

                        // error
                        this::onInnerError
                )
                .attachToLifecycle(this, "filter")
    }

    fun updateFilterList() {
        // Items are added in the order of the checks below, so the update banner comes first and
        // the premier banner last.
        val items = mutableListOf<Any>()
        if (hasUpdate) {
            items.add(NewAppBanner)
        }
        if (userConfig.isOpportunityBanner) {
            items.add(TradingOpportunityBanner)
        }
        if (userConfig.isTutorialBanner) {
            items.add(TutorialBannerItem)
        }
        if (!userConfig.isAskedToRate) {
            // A missing first-login date counts as 0 days. For example, 1 day keeps the rating
            // banner hidden and 2 days shows it.
            val days = (appConfig.getFirstLoginDate()?.daysFromNow() ?: 0L)
            if (days >= 2) {
                items.add(BannerItem)
            }
        }
        if (userConfig.isCalculatorBanner) {
            items.add(CalculatorBanner)
        }
        // Empty until loadPremierProgress publishes a value, so the premier banner is skipped
        // until that load succeeds.
        premierContext.premierProgressSubject.value?.orNull()?.let {
            if (userConfig.isPremierBanner) {
                items.add(PremierBanner(it))
            }
        }
        view.setItems(items)
    }

    fun selectFilter(filter: SymbolCatalog.AssetFilter) {
        groupFilterContext.setValue(filter)
    }

    fun search(query: String) {
        searchContext.setQuery(query)
    }

    override fun attachView(view: AccountFilterView) {
        super.attachView(view)

        accountFilterContext.observeFilter()
                .subscribe({
                    view.showFilter(it)
                })
                .attachToLifecycle(this)

        loadPremierProgress()
        checkForUpdate()
        updateFilterList()
    }

    private fun checkForUpdate() {
        // On other builds hasUpdate stays false and the update banner never appears.
        if (appConfig.isStandaloneBuild) {
            Single.fromCallable({ apkInfo.isUpdateRequired() }).applySchedulers().subscribe(
                    { checkResult ->
                        hasUpdate = checkResult
                        updateFilterList()
                    },
                    this::onInnerError
            )
                    .attachToLifecycle(this, "check_update")
        }
    }

    /**
     * The saved filter wins if it is offered, otherwise the first offered one is used. For
     * example, saved REAL with offered [TRIAL] gives TRIAL.
     */
    private fun pickDefaultFilter(accountTypeFilters: List<AccountFilter>): AccountFilter? {
        val filter = userConfig.getAccountTypeSpinnerFilter()
        return if (filter != null && accountTypeFilters.contains(filter)) {
            filter
        } else {
            accountTypeFilters.firstOrNull()
        }
    }

    private fun loadPremierProgress() {
        getPremierProgress.execute(Unit).subscribe(
                { premierProgress ->
                    premierContext.premierProgressSubject.onNext(premierProgress)
                    updateFilterList()
                },
                this::onInnerError
        )
                .attachToLifecycle(this, "premier")
    }
}
