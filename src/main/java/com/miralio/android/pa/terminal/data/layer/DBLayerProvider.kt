/*
 * Stores chart indicator layers per profile and symbol in FirstDao, with each indicator's fields
 * kept as Gson JSON in its row. Reads by symbol first run createIfNeeded, which inserts a row for
 * each of the four layer tags the profile and symbol still lack. Rows are then turned back into
 * Indicator subclasses by their layer tag. saveIndicator writes the JSON and the enabled column
 * back by id.
 */
package com.miralio.android.pa.terminal.data.layer

import com.miralio.android.pa.domain.model.Profile
import com.miralio.storage.entity.IndicatorEntity
import com.google.gson.Gson
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import io.reactivex.Completable
import io.reactivex.Flowable
import unnamed.FirstDao
import io.reactivex.Single

class DBLayerProvider @Inject constructor(
    private val profile: Profile,
    private val storage: FirstDao
) : LayerProvider {

    private val TradingCentral = "tcentral"
    private val MovingAverage = "maverage"
    private val BollingerBands = "bollbands"
    private val ParabolicSAR = "parabolicsar"

    private val layers = listOf(
        TradingCentral,
        MovingAverage,
        BollingerBands,
        ParabolicSAR
    )

    /**
     * Makes the read-then-insert in createIfNeeded a single step within this instance, so two
     * concurrent calls cannot both insert the same missing layer.
     */
    private val lock = ReentrantLock()

    private val gson = Gson()

    private fun Indicator.map(): String = gson.toJson(this)
    /**
     * A row with no stored JSON falls back to the subclass defaults, built from the row's id and
     * enabled; a tag outside the four known ones yields null.
     */
    private fun IndicatorEntity.map(): Indicator? = when (layer) {
        TradingCentral -> gson.fromJson(settings, Indicator.TradingCentral::class.java)
            ?: Indicator.TradingCentral(id, enabled)
        MovingAverage -> gson.fromJson(settings, Indicator.MovingAverage::class.java)
            ?: Indicator.MovingAverage(id, enabled)
        BollingerBands -> gson.fromJson(settings, Indicator.BollingerBands::class.java)
            ?: Indicator.BollingerBands(id, enabled)
        ParabolicSAR -> gson.fromJson(settings, Indicator.ParabolicSAR::class.java)
            ?: Indicator.ParabolicSAR(id, enabled)
        else -> null
    }

    private fun createIfNeeded(symbol: String): Completable {
        return Completable.fromCallable {
            lock.lock()
            try {
            val saved = storage
                .getBySymbol(profileId = profile.id, symbol = symbol)
                .map { it.layer }
            // Example: if the saved tags are tcentral and maverage, then bollbands and
            // parabolicsar are inserted.
            layers
                .subtract(saved)
                .forEach {
                    storage.insert(
                        IndicatorEntity(
                            layer = it,
                            symbol = symbol,
                            profile = profile.id
                        )
                    )
                }
            } finally {
                lock.unlock()
            }
        }
    }

    override fun getIndicators(symbol: String): Single<List<Indicator>> {
        // Rows with unknown tags are dropped by filterNotNull, so the list may hold fewer than
        // four entries.
        return createIfNeeded(symbol)
            .andThen(
                Single.fromCallable {
                    storage
                        .getBySymbol(profileId = profile.id, symbol = symbol)
                        .map { it.map() }
                        .filterNotNull()
                }
            )
    }

    override fun getIndicator(id: String): Single<Indicator> {
        // Here a row with an unknown tag maps to null, which RxJava's map turns into an error.
        return Single.fromCallable { storage.getById(id) }.map { it.map() }
    }

    override fun listener(symbol: String): Flowable<List<Indicator>> {
        // The missing rows are created before observation starts, so the first emission already
        // contains them.
        return createIfNeeded(symbol)
            .andThen(
                storage
                    .observeBySymbolAndProfile(profile = profile.id, symbol = symbol)
                    .map { it.map { it.map() }.filterNotNull() }
            )
    }

    override fun saveIndicator(indicator: Indicator): Completable {
        return Completable.fromAction {
            // The enabled flag goes into the JSON and also into its own column, which the fallback
            // mapping reads.
            storage.updateSettings(id = indicator.id, settings = indicator.map())
            storage.updateEnabled(id = indicator.id, enabled = indicator.enabled)
        }
    }
}
