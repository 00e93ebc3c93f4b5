package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The user's own list of instruments (symbols), kept on the device.
 */
interface SymbolSettings {

    fun getPreferredSymbols(): Observable<List<String>>

    fun addSymbol(symbol: String): Completable

    fun removeSymbol(symbol: String): Completable
}
