package unnamed

import io.reactivex.Observable
import java.util.Optional

/**
 * The present values only, unwrapped (the callers' name for filterOptional).
 */
fun <T : Any> Observable<Optional<T>>.filterPresent(): Observable<T> = filterOptional()
