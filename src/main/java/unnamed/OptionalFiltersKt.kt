package unnamed

import io.reactivex.Observable
import java.util.Optional

// Drops empty optionals and unwraps the present values
fun <T: Any> Observable<Optional<T>>.filterOptional(): Observable<T> = filter { it.isPresent }
                                                        .map { it.get() }
