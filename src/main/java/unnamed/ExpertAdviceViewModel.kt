/*
 * Loads expert advices from the repository into LiveData, sorted newest first, once at
 * construction and again whenever the advice context emits a change. Each load compares the newest
 * advice's timestamp with the one stored in settings and, if it is later, stores it and posts a
 * push notification built on the IO dispatcher. Loading state is published through the inherited
 * uiState, with Error set when any step throws.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.domain.model.ExpertAdvice
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExpertAdviceViewModel @Inject constructor(
    private val repository: ExpertAdviceSource,
    private val config: AppSettings,
    private val context: Context,
    adviceContext: AdviceContext
) : BaseViewModel() {

    val advices = MutableLiveData<List<ExpertAdvice>>()

    init {
        // The collector lives as long as viewModelScope, and each emission launches a separate
        // load, so loads can overlap.
        viewModelScope.launch {
            adviceContext.changes().collect {
                loadAdvices()
            }
        }
        loadAdvices()
    }

    // Notifies only about an advice newer than the last one already announced.
    suspend fun notifyNewestAdvice(advices: List<ExpertAdvice>) {
        // An empty list gives null and returns early. Example: stored 1000, newest 1500, so 1500
        // is stored and a notification is shown; a later load whose newest is still 1500 shows
        // nothing, since 1500 > 1500 is false.
        val newest = advices.maxByOrNull { it.date.time } ?: return
        if (newest.date.time > config.getLastExpertAdviceDate()) {
            // Stored before showing, so a failure while showing still prevents repeating this
            // advice.
            config.setLastExpertAdviceDate(newest.date.time)
            showAdviceNotification(newest)
        }
    }

    fun loadAdvices() {
        viewModelScope.launch {
            try {
                uiState.value = BaseViewModel.UiState.Done
                // The notification check runs before the assignment, so if the fetch or the
                // notification throws, advices keeps its previous value.
                repository.fetchExpertAdvice()
                    .sortedWith(AdviceDateComparator())
                    .also { notifyNewestAdvice(it) }
                    .let { advices.value = it }
                uiState.value = BaseViewModel.UiState.Idle
            } catch (error: Exception) {
                uiState.value = BaseViewModel.UiState.Error(error)
            }
        }
    }

    suspend fun showAdviceNotification(advice: ExpertAdvice) {
        // The caller suspends until the string lookups, image loading and showing finish on the IO
        // dispatcher.
        withContext(Dispatchers.IO) {
            val title = context.getString(R.string.notification_advice_title)
            val body = advice.title + " \n" + context.getString(R.string.notification_advice_body_read_more)
            val notification = PushNotification(
                pushId = "expert_advice",
                title = title,
                body = body,
                onClickAction = NavigationAction.TabNewsAction
            )
            notification.loadBigImage(context, advice.image)
            notification.show(context)
        }
    }
}
