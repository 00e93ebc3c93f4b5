/*
 * A BaseProvider that does no work: every request and every subscription fails with
 * IllegalAccessException. The error reaches the subscriber instead of being thrown at call time.
 */
package unnamed

import com.miralio.android.pa.terminal.data.base.BaseProvider
import java.lang.reflect.Type
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.Single

class UnavailableBaseProvider @Inject constructor() : BaseProvider {

    override fun <T> execute(request: BaseProvider.WSRequest, type: Type): Single<T> {
        return Single.error(IllegalAccessException())
    }

    override fun <T> subscribe(tag: String, type: Type): Observable<T> {
        return Observable.error(IllegalAccessException())
    }
}
