/*
 * Loads account filters with their counts once, at construction, and publishes them through
 * LiveData. Selecting a filter saves it to settings and then passes it to the shared filter
 * context.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class AccountFilterViewModel @Inject constructor(
    private val accountFilterContext: AccountFilterContext,
    getAccountTypeSpinnerFilters: AccountFilterCountsUseCase,
    private val config: AppSettings2
) : BaseViewModel() {
    val filters = MutableLiveData<List<Pair<AccountFilter, Int>>>()

    init {
        // The subscription is tied to this view model under the key "list". On error it only logs,
        // so filters keeps no value.
        getAccountTypeSpinnerFilters.execute(Unit)
            .subscribe(
                { filters.postValue(it) },
                { Logger2.create(this).error(it) }
            )
            .attachToLifecycle(this, "list")
    }

    fun selectFilter(filter: AccountFilter) {
        config.setAccountTypeSpinnerFilter(filter)
        accountFilterContext.select(filter)
    }
}
