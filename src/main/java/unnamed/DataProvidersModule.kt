/*
 * Wires the websocket-backed data providers for Dagger and wraps the candle, instrument and quote
 * providers so that outgoing symbols get a shared suffix appended and incoming symbols have
 * clearIndex applied. The suffix lives in this module instance and is shared by every wrapper it
 * creates. It starts empty, so until getInstruments has mapped a non-empty list, symbols go out
 * unchanged. The first instrument of that list supplies the suffix through getIndex, and later
 * lists never change it. Suffixed lookups therefore only use a suffix once getInstruments has
 * emitted.
 */
package unnamed

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.base.SocketConnector
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.candles.WSCandleProvider
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.instrument.WSInstrumentProvider
import com.miralio.android.pa.terminal.data.opportunity.WSOpportunityRepository
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.quote.WSQuotesProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import com.miralio.android.pa.terminal.data.server.WSServerProvider
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient

@Module
class DataProvidersModule {

    /**
     * Read on each call rather than captured, so wrappers created before the suffix is set still
     * pick it up later.
     */
    private var indexSuffix: String = ""
    private var suffixInitialized = false

    @Provides
    @WatchListScope
    fun provideBaseProvider(
            client: OkHttpClient,
            gson: Gson,
            connector: SocketConnector
    ): BaseProvider {
        // Scoped to WatchListScope, so within that scope one socket provider, with logging off and
        // up to 1000 reconnect attempts, is shared.
        return WSBaseProvider(client, connector, gson)
                .apply {
                    setLogging(false)
                    maxReconnectAttempts = 1000
                }
    }

    @Provides
    fun provideCandleProvider(provider: WSCandleProvider): CandleProvider {
        return object : CandleProvider {

            /**
             * Each candle call appends the suffix current at call time; with an empty suffix the
             * symbol passes through as given.
             */
            override fun candles(symbol: String, minutes: Int, startTime: Long, count: Int) =
                    provider.candles(symbol + indexSuffix, minutes, startTime, count)

            override fun candles(symbol: String, minutes: Int, startTime: Long, endTime: Long) =
                    provider.candles(symbol + indexSuffix, minutes, startTime, endTime)

            /**
             * The suffix is read once, when the flow is created.
             */
            override fun createFlow(symbol: String, minutes: Int) =
                    provider.createFlow(symbol + indexSuffix, minutes)

        }
    }

    @Provides
    fun provideInstrumentProvider(provider: WSInstrumentProvider): InstrumentProvider {
        return object : InstrumentProvider {

            override fun getInstrument(symbol: String): Maybe<Instrument> {
                return provider.getInstrument(symbol + indexSuffix)
                        .map(InstrumentSymbolCleaner)
            }

            override fun getInstruments(): Single<List<Instrument>> {
                return provider.getInstruments()
                        .map {
                            it.map {
                                // Only the first element of the first non-empty list sets the
                                // suffix; an empty list leaves it unset.
                                if (!suffixInitialized) {
                                    indexSuffix = it.symbol.getIndex()
                                    suffixInitialized = true
                                }
                                it.copy(symbol = it.symbol.clearIndex())
                            }
                        }
            }

        }
    }

    @Provides
    fun provideWinnersLosersSource(
            provider: WSOpportunityRepository
    ): WinnersLosersSource {
        return OpportunityWinnersLosersSource(provider)
    }

    @Provides
    fun provideQuotesProvider(provider: WSQuotesProvider): QuotesProvider {
        return object : QuotesProvider {
            /**
             * Symbols and suffix go through untouched here; only the returned quotes have
             * clearIndex applied.
             */
            override fun cross(from: String, to: String, suffix: String): Observable<Quote> {
                return provider.cross(from, to, suffix)
                        .map(QuoteSymbolCleaner)
            }

            override fun online(symbol: String): Observable<Quote> {
                return provider.online(symbol + indexSuffix)
                        .map(OnlineQuoteSymbolCleaner)
            }
        }
    }

    @Provides
    fun provideServerProvider(provider: WSServerProvider): ServerProvider {
        return provider
    }

    @Provides
    fun provideSocketConnector(connector: UrlSocketConnector): SocketConnector {
        return connector
    }
}
