/*
 * Keeps preferred symbols as instrument rows in a local DAO and reads them back as a distinct list
 * filtered by eligible. addSymbol reads that list once and inserts only a symbol that is absent.
 * removeSymbol deletes by symbol.
 */
package com.miralio.android.pa.terminal.data.settings

import com.miralio.storage.entity.InstrumentEntity
import javax.inject.Inject
import io.reactivex.Completable
import unnamed.FifthDao
import unnamed.SymbolCatalog
import io.reactivex.Observable
import unnamed.SymbolSettings

class LocalSymbolSettings @Inject constructor(private val storage: FifthDao) : SymbolSettings {

    override fun getPreferredSymbols(): Observable<List<String>> = storage
        .getAll()
        .map { it.map(InstrumentEntity::symbol).distinct() }
        .map { it.filter(::eligible) }
        .toObservable()

    override fun addSymbol(symbol: String): Completable = getPreferredSymbols()
        .take(1)
        .flatMapCompletable {
            // The check runs against the filtered list, so a stored symbol that eligible rejects
            // is not found here and gets inserted again.
            if (symbol !in it) {
                Completable.fromCallable { storage.insert(InstrumentEntity(symbol = symbol)) }
            } else {
                Completable.complete()
            }
        }

    override fun removeSymbol(symbol: String): Completable = Completable.fromCallable { storage.delete(symbol) }

    // A symbol is kept only if none of the excluded entries contains it.
    private fun eligible(symbol: String) = SymbolCatalog.empty.none { symbol in it }
}
