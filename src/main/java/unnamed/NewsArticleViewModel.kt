/*
 * Backs a news article screen, starting two things on construction. It sets up live quote and
 * percent-change streams for the article's currency pair, and it refetches the article on an IO
 * coroutine, publishing the result through newsItem and likes. Likes are toggled through the
 * repository. The share text is built once and then reused. Whether the like count and the
 * analysis option are shown depends on experiment variant B.
 */
package unnamed

import com.jakewharton.rx.replayingShare
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.NewsArticleScreenEvent
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import java.util.Locale
import javax.inject.Inject

class NewsArticleViewModel
@Inject constructor(
        private val item: NewsItem,
        private val repository: LikedNewsSource,
        private val shareNews: NewsShareBuilder,
        private val quotesProvider: QuotesProvider,
        private val candleProvider: CandleProvider,
        experimentManager: ExperimentManager
) : BaseViewModel() {
    // Both flows start from the injected item, so the screen has data before the refetch finishes.
    val newsItem = MutableStateFlow(item)
    val likes = MutableStateFlow(item.likes)
    private var shareText: String? = null

    private var analyticsSent: Boolean = false
    val showLikeCount = experimentManager.resolveGroup(ExperimentManager.NewsVotesExperiment) == ExperimentManager.Variant.B
    private val analysisEnabled = experimentManager.resolveGroup(ExperimentManager.ArticleShareExperiment) == ExperimentManager.Variant.B

    // quote and changePercent stay null when the item has no currency pair, because
    // loadChangePercent returns early.
    var quote: Flow<Quote>? = null
        private set
    var changePercent: Flow<Double>? = null
        private set

    init {
        loadChangePercent()
        loadArticle()
    }

    private fun loadChangePercent() {
        val pairId = item.currencyPair ?: return
        val openTime = DateUtils2.startOfDayMillis()
        // candles covering one day (86400000 ms) from openTime
        val open = candleProvider.candles(pairId, 60, openTime, openTime + 86400000L)
                .filter(NonEmptyCandlesFilter)
                .map(FirstCandleOpenMapper)
                .cache()
        // replayingShare makes quote and changePercent share one upstream quotes subscription, and
        // replays the latest quote to late subscribers.
        val quotes = quotesProvider.online(pairId).replayingShare()
        quote = quotes.applySchedulers().asFlow()
        // combineLatest emits only after both the day's open and a bid have arrived, then
        // recomputes on every new bid; for example, an open of 1.10 and a bid of 1.111 give 1.0.
        changePercent = Observable.combineLatest(open.toObservable(), quotes.map(BidPriceMapper), PercentChangeCombiner)
                .applySchedulers().asFlow()


    }

    private fun loadArticle() {
        // uiState is posted as Done before the fetch and as Idle after it succeeds.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                uiState.postValue(UiState.Done)
                val item = repository.fetchNewsItem(Locale.getDefault().language, this@NewsArticleViewModel.item.id)
                uiState.postValue(UiState.Idle)
                newsItem.value = item
                likes.value = item.likes
                trackOpened(item)
            } catch (ex: Exception) {
                // On failure, onOuterError receives a callback that relaunches the whole load.
                onOuterError(ex) {
                    loadArticle()
                }
            }
        }

    }

    // analyticsSent makes the event go out at most once per view model, even when a retry reloads
    // the article; the like count is sent only when showLikeCount is true.
    fun trackOpened(item: NewsItem) {
        if(!analyticsSent) {
            AnalyticsTracker2.trackEvent(NewsArticleScreenEvent(
                    item.currencyPair.orEmpty(), item.date.minutesFromNow(),
                    item.likes.count.takeIf { showLikeCount }
            ))
            analyticsSent = true
        }
    }

    // The first text built is cached, so later calls return it even if newsItem has changed since.
    suspend fun getShareText(): String {
        shareText?.let { return it }
        val text = shareNews.buildShareText(newsItem.value)
        shareText = text
        return text
    }

    fun canShowAnalysis(): Boolean {
        return newsItem.value.text != null && analysisEnabled
    }

    fun updateLikes() {
        // The toggle uses the constructor item's id and the current likes, and the repository's
        // result replaces likes.
        likes.value = repository.toggleLike(item.id, likes.value)
    }
}
