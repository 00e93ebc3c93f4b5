package unnamed

import io.reactivex.Observable

// Drops empty optionals and unwraps the present values
fun <T: Any> Observable<fh0<T>>.filterOptional(): Observable<T> = filter { it.d() }
                                                        .map { it.b() }
