package unnamed

// Drops empty optionals and unwraps the present values
fun <T: Any> m03<fh0<T>>.filterOptional(): m03<T> = c0 { it.d() }
                                                        .x0 { it.b() }
