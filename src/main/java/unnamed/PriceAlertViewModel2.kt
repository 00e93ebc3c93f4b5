/*
 * Backs a price-alert form for one symbol: quotes stream into quote, currentPrice picks the bid or
 * ask according to type, and pointDifference measures the chosen price's distance from it in
 * instrument points. MediatorLiveData pulls from its sources only while it has an active observer.
 * submitAlert reads the current values, saves the alert on the IO dispatcher, tracks an analytics
 * event and reports progress through state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope

import com.miralio.android.pa.analytics.SetPriceAlertEvent
import com.miralio.android.pa.domain.model.PriceAlert
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import io.reactivex.functions.Consumer
import androidx.lifecycle.Observer

class PriceAlertViewModel2 @Inject constructor(@Named("symbol") val symbol: String,
                                               private val origin: ScreenName,
                                               private val instrumentProvider: InstrumentProvider,
                                               private val quotesProvider: QuotesProvider,
                                               private val repository: AlertRepository) : BaseViewModel() {

  val quote = MutableLiveData<Quote>()
  val instrument = MutableLiveData<Instrument>()

  var enabled: Boolean = false
  var decimals: Int = 7

  val currentPrice = MediatorLiveData<Double>()
  val pointDifference = MediatorLiveData<Double>()
  val type = MutableLiveData<PriceAlert.Type>(PriceAlert.Type.Bid)
  val price = MutableLiveData<Double?>()
  val state = MutableLiveData<UiState>()

  private object Ignore : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
  }

  init {
    observeQuotes()
    loadInstrument()
    observeDifference()
  }

  fun loadInstrument() {
    // Runs on IO because blockingGet waits for the provider; postValue hands the result to the
    // main thread.
    viewModelScope.launch(Dispatchers.IO) { instrument.postValue(instrumentProvider.getInstrument(symbol).blockingGet()) }
  }

  fun submitAlert() {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        // If type, price or current price is still unset, the launch ends without touching state.
        val type = type.value ?: return@launch
        val price = price.value ?: return@launch
        val currentPrice = currentPrice.value ?: return@launch

        // Done is posted before the alert is saved; Idle follows once the event is tracked, and
        // any exception posts Error instead.
        state.postValue(UiState.Done)

        val strippedSymbol = InstrumentUtils.stripLowerCase(symbol)
        repository.createAlert(strippedSymbol, type, price, decimals, enabled)

        // The alert is saved under the stripped symbol but counted under the raw one; first()
        // takes only the list emitted now.
        val existingAlerts = repository.observeAlerts(symbol).first()

        val event = SetPriceAlertEvent(symbol, type, price, currentPrice, enabled, existingAlerts.size, origin)
        AnalyticsTracker2.trackEvent(event)

        state.postValue(UiState.Idle)
      } catch (e: Exception) {
        state.postValue(UiState.Error(e))
      }
    }
  }

  fun observeDifference() {
    // Distance between the alert price and the current price, in instrument points
    val observer = Observer<Any?> {
      val toPrice = price.value ?: return@Observer
      val fromPrice = currentPrice.value ?: return@Observer
      val instrumentData = instrument.value ?: return@Observer
      // For example, price 1.1050, current 1.1000 and pointValue 0.0001 give 50.0; a negative
      // result means the alert is below the current price.
      pointDifference.postValue((toPrice - fromPrice) / instrumentData.pointValue)
    }

    pointDifference.apply {
      addSource(price, observer)
      addSource(instrument, observer)
      addSource(currentPrice, observer)
    }
  }

  fun observeQuotes() {
    val observer = Observer<Any?> {
      val quote = quote.value ?: return@Observer
      val type = type.value ?: return@Observer
      // Switching type recomputes this at once, because type is one of the sources.
      currentPrice.value = when (type) {
        PriceAlert.Type.Bid -> quote.bid
        PriceAlert.Type.Ask -> quote.ask
      }
      // Seed the alert price with the current price until the user sets one
      if (instrument.value != null && (price.value == null || price.value == 0.0)) {
        // Posted rather than set, so pointDifference sees the seeded price on a later main-thread
        // pass.
        price.postValue(currentPrice.value)
      }
    }

    currentPrice.apply {
      addSource(instrument, observer)
      addSource(quote, observer)
      addSource(type, observer)
    }

    // Stream errors go to Ignore and are dropped, so quote keeps its last value.
    quotesProvider.online(symbol)
      .applySchedulers()
      .subscribe({ quote.postValue(it) }, Ignore)
      .attachToLifecycle(this)
  }
}
