/*
 * Pages news items from a repository, wraps each in a NewsModel with an optional live price-change
 * flow for its currency pair, and publishes the growing list through a replaying shared flow.
 * Every emission of the news filters calls reset, which cancels the current load, empties the
 * caches and the list, sets a one-day candle window and loads page 0. Each time the instruments
 * load, changeSubject fires and all price-change streams rebuild. Like state is read from and
 * toggled through the repository.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.domain.model.LikeData
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

class NewsListViewModel @Inject constructor(
  private val newsContext: StatusBufferHolder,
  private val newsRepository: LikedNewsSource,
  private val quotesProvider: QuotesProvider,
  private val candleProvider: CandleProvider,
  instrumentProvider: InstrumentProvider
) : BaseViewModel() {

  /**
   * Starts as the device language; init switches it to "en" when no fetched id contains it,
   * ignoring case.
   */
  private var language = Locale.getDefault().language
  private var pageIndex = 0

  private var startTime = 0L
  private var endTime = 0L

  private var loadJob: Job? = null

  private val disposables = CompositeDisposable()
  /**
   * Keyed by currency pair, so items with the same pair share one flow until reset clears it.
   */
  private val priceChangeCache = ConcurrentHashMap<String, Flow<Double>>()
  private val candleCache = ConcurrentHashMap<String, List<Candle>>()
  /**
   * A BehaviorSubject replays its last Unit, so price streams subscribed after the instruments
   * load still start.
   */
  private val changeSubject = BehaviorSubject.create<Unit>()

  private val newsItems: MutableList<NewsModel> = Collections.synchronizedList(mutableListOf<NewsModel>())
  /**
   * Replay 1 gives each new collector the latest list; DROP_OLDEST means emit never suspends and
   * overwrites a pending list.
   */
  private val newsFlow = MutableSharedFlow<List<NewsModel>>(
    replay = 1,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  init {
    // set default language
    viewModelScope.launch {
      // A failed fetch counts as an empty list, which leads to the "en" fallback.
      val favoriteLanguage = try {
        newsRepository.fetchIds()
      } catch (e: Exception) {
        emptyList<String>()
      }.firstOrNull { it.contains(language, true) }
      if (favoriteLanguage == null) {
        language = "en" //if favorite not supported use default.
      }
    }

    viewModelScope.launch {
      newsContext.filters.collect {
        reset()
      }
    }
    instrumentProvider.getInstruments()
      .applySchedulers()
      .subscribe(
        { changeSubject.onNext(Unit) },
        this::onInnerError
      )
      .attachToLifecycle(this)
  }

  private fun onInnerError(throwable: Throwable) {
    reportError(throwable)
  }

  private fun loadCandles(instrument: String): Observable<List<Candle>> {
    // getOrPut blocks on the 60 time-frame candle request for the current window and keeps the
    // result per instrument until reset.
    return Observable.fromCallable {
      candleCache.getOrPut(instrument) {
        candleProvider.candles(instrument, timeFrame = 60, startTime, endTime)
          .doOnSuccess {
            candleCache[instrument] = it
          }
          .blockingGet()
      }
    }.applySchedulers()
  }

  private fun observePriceChange(pair: String): Observable<Double> {
    // On each changeSubject value, switchMap drops the previous combination and builds a new one;
    // subscriptions go into disposables so reset and onCleared dispose them. An empty candle list
    // emits nothing, so no change is shown. Example: open 1.2000, bid 1.2060 gives (0.0060 /
    // 1.2000) * 100 = 0.5.
    return changeSubject
      .switchMap {
        val candle = loadCandles(pair)
          .replayingShare()
          .filter { it.isNotEmpty() }
          .map { it.first().open }
        val bid = observeBid(pair)
          .replayingShare()
        // percentage change of the bid against the first candle's open
        Observable.combineLatest(candle, bid) { candle, bid ->
          ((bid - candle) / candle) * 100.0
        }
      }.doOnSubscribe { disposables.add(it) }.applySchedulers()
  }

  private fun createNewsViewItem(newsItem: NewsItem): NewsModel {
    val priceChange = newsItem.currencyPair?.let { pair ->
      priceChangeCache.getOrPut(pair) {
        observePriceChange(pair).asFlow()
      }
    }
    return NewsModel(newsItem, priceChange)
  }

  private fun observeBid(instrument: String): Observable<Double> {
    return quotesProvider.online(instrument)
      .map { it.bid }
      .applySchedulers()
  }

  fun getNewsFlow(): Flow<List<NewsModel>> = newsFlow

  fun loadPage(index: Int) {
    pageIndex = index
    loadJob = viewModelScope.launch(Dispatchers.Default) {
      // Uses the current filter; if the flow ends with no value, nothing loads.
      val filter = newsContext.filters.firstOrNull()
      if (filter == null) return@launch
      try {
        // Only the first page reports Loading.
        if (index == 0) {
          newsContext.offerStatus(LoadState.Loading)
          uiState.postValue(UiState.Done)
        }
        // The offset is index times buffer size: with a size of 20, page 2 starts at item 40.
        val news = newsRepository.fetchNewsList(
          language,
          null,
          null,
          newsContext.bufferSize,
          index * newsContext.bufferSize,
          filter.pairs
        )

        val viewModelList = news.map { createNewsViewItem(it) }

        uiState.postValue(UiState.Idle)
        newsContext.offerStatus(LoadState.Loaded(viewModelList.size))
        // New items are appended, and a copy of the whole list is emitted.
        newsItems.addAll(viewModelList)
        newsFlow.emit(newsItems.toList())
      } catch (throwable: Exception) {
        // Cancellation, as from reset, is rethrown so it is not shown as an error.
        if (throwable is CancellationException) throw throwable
        uiState.postValue(
          UiState.Error(
            throwable = throwable,
            function = { loadPage(index) }
          )
        )
        newsContext.offerStatus(LoadState.Empty)
      }
    }
  }

  fun loadNextPage() {
    loadPage(pageIndex + 1)
  }

  fun reset() {
    loadJob?.cancel()
    candleCache.clear()
    priceChangeCache.clear()
    newsItems.clear()
    disposables.clear()
    startTime = PriceDateUtils.startOfDayMillis()
    // 86,400,000 ms, one day after the start of today.
    endTime = startTime + 60 * 60 * 24 * 1000
    loadPage(0)
  }

  fun syncLikes() {
    if (newsItems.isNotEmpty()) {
      viewModelScope.launch(Dispatchers.Default) {
        // Works on a copy so pages added meanwhile do not disturb iteration; a changed like state
        // moves the count by one, up when liked and down when not.
        newsItems.toList().forEach { item ->
          val isLiked = newsRepository.isLiked(item.item.id)
          if (item.item.likes.liked != isLiked) {
            item.item.likes = LikeData(isLiked, item.item.likes.count + if (isLiked) 1 else -1)
          }
        }
        newsFlow.emit(newsItems.toList())
      }
    }
  }

  fun updateLikes(item: NewsItem) {
    // The repository's returned LikeData replaces the item's likes.
    item.likes = newsRepository.toggleLike(
      item.id,
      item.likes
    )
  }

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }
}
