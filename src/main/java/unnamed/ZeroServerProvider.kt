/*
 * ServerProvider that reports time 0 and emits a single 0, whatever seconds is requested.
 */
package unnamed

import com.miralio.android.pa.terminal.data.server.ServerProvider
import javax.inject.Inject
import io.reactivex.Observable

class ZeroServerProvider @Inject constructor() : ServerProvider {
    override fun timeBeats(seconds: Int): Observable<Long> = Observable.just(0L)
    override fun time(): Long = 0L
}
