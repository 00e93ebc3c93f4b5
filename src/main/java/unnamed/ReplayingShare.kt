/*
 * Shares one upstream subscription and replays the latest value to new subscribers, seeded with
 * initialValue when it is non-null.
 */
package unnamed

import com.jakewharton.rx.ReplayingShare
import io.reactivex.Observable

@JvmOverloads
fun <T> Observable<T>.replayingShare(initialValue: T? = null): Observable<T> =
    compose(if (initialValue == null) ReplayingShare.instance<T>() else ReplayingShare.createWithDefault<T>(initialValue))
